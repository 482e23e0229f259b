/*
 * Shows a local system notification for an incoming IM message. pushNotify wraps the message
 * through MessageFactory, uses the description of its first custom element as the notification
 * text, and posts it with a tap action that opens MainActivity. On Android O and later it first
 * registers a high-importance channel, while older versions set default sound, vibration and
 * lights on the notification instead.
 */
package com.hospital.osdoctor.appui.message.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.hospital.osdoctor.MainActivity;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.message.im.factory.Message;
import com.hospital.osdoctor.appui.message.im.factory.MessageFactory;
import com.hospital.osdoctor.base.BaseApp;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

// 自定义 push 实现
public class PushUtil {

    private static volatile PushUtil instance;

    /**
     * Lazily creates the single shared instance; because the method is synchronized, two threads
     * calling at once still get the same object.
     */
    public static synchronized PushUtil getInstance() {
        if (null == instance) {
            instance = new PushUtil();
        }
        return instance;
    }

    public void pushNotify(TIMMessage timMessage) {
        Message message = MessageFactory.getMessage(timMessage);
        // MessageFactory returns null for any message whose first element is not custom, so only
        // custom messages produce a notification, and this also guarantees the cast on the next
        // line.
        if (ObjectUtils.isEmpty(message)) return;
        TIMCustomElem elem = (TIMCustomElem) message.getMessage().getElement(0);
        String content = elem.getDesc();
        NotificationManager notificationManager = (NotificationManager) BaseApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(BaseApp.getContext(), MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and removes
        // activities above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApp.getContext(), 0, intent, 0);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("_1", AppUtils.getAppName(), NotificationManager.IMPORTANCE_HIGH);
            // The channel id "_1" must match the id given to the builder below, or the
            // notification would not be attached to this channel.
            notificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(BaseApp.getContext(), "_1");
            builder.setContentTitle("新消息")
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.app_launcher);
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(BaseApp.getContext());
            builder.setContentTitle("新消息")
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.app_launcher);
            notification = builder.build();
        }
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 means each new message replaces the previous notification rather than
        // adding another one.
        notificationManager.notify(1, notification);
    }

}
