/*
 * Centered dialog about the instant-messaging login state, with a settable title and two throttled
 * buttons. One button reports onLoginout and the other onAutoLogin through OnIMConnectListener,
 * each after dismissing. Touching outside does not close it.
 */
package com.hospital.osdoctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 即时聊天登录状态
 */
public class IMLoginPop extends BasePopupWindow {
    private TextView im_title;
    private TextView im_no;
    private TextView im_ko;
    private OnIMConnectListener onIMConnectListener;

    public IMLoginPop(Context context) {
        super(context);
        setOutSideDismiss(false);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.im_log);
        byId();
    }

    /**
     * Works any time after construction, because im_title is looked up in the constructor; returns
     * this so it can be chained before show.
     */
    public IMLoginPop setTitle(String title) {
        im_title.setText(title);
        return this;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.impop_login);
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
    private void byId() {
        im_title = findViewById(R.id.im_title);
        im_no = findViewById(R.id.im_no);
        im_ko = findViewById(R.id.im_ko);

        // throttleFirst lets the first click through and ignores the rest for one second, so a
        // double tap cannot fire the callback twice.
        RxView.clicks(im_no)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Dismissal starts before the callback runs, in both buttons.
                    dismiss();
                    if (onIMConnectListener != null) {
                        onIMConnectListener.onLoginout();
                    }
                });

        RxView.clicks(im_ko)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    dismiss();
                    if (onIMConnectListener != null) {
                        onIMConnectListener.onAutoLogin();
                    }
                });
    }

    public void setOnIMConnectListener(OnIMConnectListener onIMConnectListener) {
        this.onIMConnectListener = onIMConnectListener;
    }

    public interface OnIMConnectListener {
        void onAutoLogin();

        void onLoginout();
    }
}
