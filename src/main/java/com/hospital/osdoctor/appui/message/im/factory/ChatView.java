package com.hospital.osdoctor.appui.message.im.factory;

import com.tencent.imsdk.TIMMessage;

/**
 * 界面接口，用于刷新界面
 */
public interface ChatView {

    /**
     * 消息发送失败
     *
     * @param code  错误码
     * @param desc  错误描述
     * @param timMessage 发送失败的消息
     */
    void onSendMessageFail(int code, String desc, TIMMessage timMessage);
}
