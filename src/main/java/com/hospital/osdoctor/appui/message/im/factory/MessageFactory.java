/*
 * Turns a raw message into a Message by looking only at its first element: a custom element yields
 * a CustomMessage, and any other type yields null. The message must carry at least one element.
 */
package com.hospital.osdoctor.appui.message.im.factory;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * 消息工厂，将原始的消息构造为统一的消息类型
 */
public class MessageFactory {


    private MessageFactory() {

    }

    /**
     * 将原始消息转换为消息类型
     */
    public static Message getMessage(TIMMessage data){
        //获取消息的第一个元素
        TIMElem elem = data.getElement(0);
        //判断是那种消息类型
        if (elem.getType() == TIMElemType.Custom) {
            //构造一个自定义消息
            return new CustomMessage(data);
        } else {
            //不支持的消息类型
            return null;
        }
    }
}
