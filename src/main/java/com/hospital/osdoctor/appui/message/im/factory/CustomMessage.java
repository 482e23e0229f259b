/*
 * Wraps a custom IM message. One constructor adopts a received message; the other builds an
 * outgoing one with a single custom element whose data is the string's bytes and whose description
 * serves as the push text.
 */
package com.hospital.osdoctor.appui.message.im.factory;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;

public class CustomMessage extends Message {


    public CustomMessage(TIMMessage timMessage) {
        this.message = timMessage;
    }

    public CustomMessage(String data, String des, int pushMode) {
        message = new TIMMessage();

        // Only pushMode 1 attaches offline push settings, which turn off the iOS badge and pick a
        // sound file; any other value sends without them.
        if (pushMode == 1) {
            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
            TIMMessageOfflinePushSettings.IOSSettings iosSettings = new TIMMessageOfflinePushSettings.IOSSettings();
            iosSettings.setBadgeEnabled(false);//是否增加应用角标
            iosSettings.setSound("trtc.mp3");
            settings.setIosSettings(iosSettings);
            message.setOfflinePushSettings(settings);
        }
        //构造一个自定义消息
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc(des);
        // data must be non-null; getBytes encodes it with the platform default charset.
        elem.setData(data.getBytes());
        message.addElement(elem);
    }

}
