/*
 * Shows toasts from any thread, posting to the main looper when called off it, and keeps at most
 * one toast on screen by cancelling the previous one first. Empty or null messages are ignored,
 * and while the app is in the background nothing new is shown, though the previous toast is still
 * cancelled.
 */
package com.hospital.osdoctor.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.hospital.osdoctor.base.BaseApp;

public class XToast {

    public static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showToast(final String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final String msg, final int LENGTH) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg, LENGTH);
        } else {
            mHandler.post(() -> show(msg, LENGTH));
        }
    }

    private static void show(final String msg, final int LENGTH) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        if (AppUtils.isAppForeground()) {
            toast = Toast.makeText(BaseApp.getInstance(), msg, LENGTH);
            toast.show();
        }
    }
}
