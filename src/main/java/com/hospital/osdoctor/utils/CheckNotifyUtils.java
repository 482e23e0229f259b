/*
 * Static check of whether the user allows this app's notifications, read through
 * NotificationManagerCompat.
 */
package com.hospital.osdoctor.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class CheckNotifyUtils {

    private CheckNotifyUtils() {
    }

    /**
     * Whether the user allows this app's notifications.
     */
    public static boolean checkNotifySetting(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
