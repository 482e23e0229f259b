/*
 * Sends IM messages into one conversation, chosen by type and peer id when the presenter is built.
 * Both send methods hand the message to that conversation and report a failure to the ChatView
 * with the SDK's error code, its description and the original message; a success is ignored.
 */
package com.hospital.osdoctor.appui.message.im.factory;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

public class ChatPresenter {

    /**
     * Receives the failure callbacks for every message sent through this presenter.
     */
    private ChatView view;

    private TIMConversation conversation;

    public ChatPresenter(ChatView chatView, String peer, TIMConversationType type) {
        this.view = chatView;
        // 初始化当前会话
        this.conversation = TIMManager.getInstance().getConversation(type, peer);
    }

    public void sendMessage(TIMMessage message) {
        // 调用 sendMessage 发送消息
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                // 发送消息失败，返回错误码和错误描述
                view.onSendMessageFail(i, s, message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // 发送消息成功
            }

        });
    }

    /**
     * Reports failures the same way as sendMessage, but uses the conversation's online send call.
     */
    public void sendOnlineMessage(TIMMessage message) {
        // 调用 sendOnlineMessage 发送消息
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                // 发送消息失败，返回错误码和错误描述
                view.onSendMessageFail(i, s, message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // 发送消息成功
            }

        });
    }
}
