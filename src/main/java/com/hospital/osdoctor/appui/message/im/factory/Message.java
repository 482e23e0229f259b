/*
 * Base wrapper around one raw TIMMessage; the field is package-private so subclasses in this
 * package assign it in their constructors.
 */
package com.hospital.osdoctor.appui.message.im.factory;

import com.tencent.imsdk.TIMMessage;

/**
 * 消息的基类，一条消息是由多个元素组成
 */
public abstract class Message {
    /**
     * 消息
     */
    TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }
}
