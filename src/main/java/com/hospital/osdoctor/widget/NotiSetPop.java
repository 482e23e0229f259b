/*
 * Centered dialog about system notification settings. Its cancel button only dismisses. The
 * confirm button, throttled to one click per second, dismisses and opens this app's details page
 * in system settings.
 */
package com.hospital.osdoctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.hospital.osdoctor.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * Setting System Notifications
 */
public class NotiSetPop extends BasePopupWindow {
    private TextView noti_pno;
    private TextView noti_pko;

    public NotiSetPop(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.im_log);
        bindViews(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.noti_set_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }

    @SuppressLint("CheckResult")
    private void bindViews(Context context) {
        noti_pno = findViewById(R.id.noti_pno);
        noti_pko = findViewById(R.id.noti_pko);

        noti_pno.setOnClickListener(view -> dismiss());
        // Throttled so a double tap does not open the settings screen twice.
        RxView.clicks(noti_pko)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    dismiss();
                    AppUtils.launchAppDetailsSettings();
                });
    }
}
