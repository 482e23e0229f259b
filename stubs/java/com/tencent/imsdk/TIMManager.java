/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): the IM entry point, with no Tencent cloud
 * behind it. Login takes any non-empty identifier and signature (empty ones are refused with 6017,
 * the SDK's "invalid parameters" code). While a user is logged in, conversations are kept in memory
 * per peer; logging in or out drops them (the app turns local storage off). Calls answer their
 * callbacks synchronously on the calling thread, since every caller in the app is on the main
 * thread already. Nothing arrives by itself: deliverIncomingMessage plays the other side. */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** Peer -> messages, oldest first; the map is kept in order of last activity, oldest first. */
    private final Map<String, List<TIMMessage>> conversations = new LinkedHashMap<>();
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig;
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMOfflinePushToken offlinePushToken;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
            return;
        }
        synchronized (this) {
            if (!identifier.equals(loginUser)) {
                conversations.clear();
            }
            loginUser = identifier;
        }
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        synchronized (this) {
            loginUser = "";
            conversations.clear();
        }
        callback.onSuccess();
    }

    /** The logged-in identifier, or "" when nobody is logged in. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Kept only; no maker's push service exists here to use it. */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callback) {
        if (getLoginUser().isEmpty()) {
            callback.onError(TIMConversation.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        offlinePushToken = token;
        callback.onSuccess();
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The logged-in user's conversations that hold messages, in order of last activity, oldest first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (String peer : conversations.keySet()) {
            list.add(new TIMConversation(TIMConversationType.C2C, peer));
        }
        return list;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** Drops the conversation with peer and its messages; false when there was none. */
    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return conversations.remove(peer) != null;
    }

    /**
     * For tests and tries: plays the other side. Puts msg into the logged-in user's conversation with
     * fromPeer (sender fromPeer, not self), then hands it to every registered TIMMessageListener, in
     * order, until one returns true. This happens on the main thread: at once when called there,
     * otherwise posted to the main Looper, because the app's listener starts screens and shows toasts.
     *
     * @throws IllegalStateException when nobody is logged in (no message could arrive)
     */
    public void deliverIncomingMessage(String fromPeer, TIMMessage msg) {
        if (getLoginUser().isEmpty()) {
            throw new IllegalStateException("no IM user is logged in");
        }
        Runnable delivery = () -> {
            msg.stamp(new TIMConversation(TIMConversationType.C2C, fromPeer), fromPeer, false);
            store(fromPeer, msg);
            List<TIMMessage> msgs = new ArrayList<>();
            msgs.add(msg);
            for (TIMMessageListener listener : messageListeners) {
                if (listener.onNewMessages(msgs)) {
                    break;
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
    }

    synchronized void store(String peer, TIMMessage msg) {
        List<TIMMessage> messages = conversations.remove(peer);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(msg);
        conversations.put(peer, messages);
    }

    synchronized TIMMessage lastMessage(String peer) {
        List<TIMMessage> messages = conversations.get(peer);
        return messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
