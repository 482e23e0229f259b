/* Stand-in for Tencent IM SDK v4 (com.tencent.imsdk): one message, a list of elements. It gets its
 * unique id when made, and its sender, conversation and time (in seconds, like the SDK) when it is
 * sent or delivered. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final List<TIMElem> elements = new ArrayList<>();
    private final long uniqueId = NEXT_ID.incrementAndGet();
    private long timestamp = System.currentTimeMillis() / 1000;
    private TIMMessageOfflinePushSettings offlinePushSettings;
    private String sender = "";
    private boolean self = true;
    private TIMConversation conversation;

    /** Returns 0, the SDK's success code. */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    /** The element at index, or null when there is none. */
    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Null until the message is sent or delivered. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    void stamp(TIMConversation conversation, String sender, boolean self) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
