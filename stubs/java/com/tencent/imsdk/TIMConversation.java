/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): a handle on the conversation with one peer.
 * The messages themselves live in TIMManager, in memory, for the logged-in user only. Sending stores
 * the message there and answers onSuccess synchronously on the calling thread; without a logged-in
 * user it answers onError(6014), the SDK's "not logged in" code. Nobody receives what is sent. */
package com.tencent.imsdk;

public class TIMConversation {
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The newest message of this conversation, or null when it has none. */
    public TIMMessage getLastMsg() {
        return TIMManager.getInstance().lastMessage(peer);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager manager = TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self.isEmpty()) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        msg.stamp(this, self, true);
        manager.store(peer, msg);
        callback.onSuccess(msg);
    }

    /** Online-only messages are not kept in the conversation, as in the SDK. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self.isEmpty()) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        msg.stamp(this, self, true);
        callback.onSuccess(msg);
    }
}
