/*
 * Asks in a centred, fading dialog whether to leave the room. Cancel only dismisses it. Confirm
 * dismisses it and then calls the OnExitListener registered through setOnExitListener, if there is
 * one.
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
 * 作用：退出房间-popup
 */

public class TRTCExitPop extends BasePopupWindow {
    /**
     * Stays null until setOnExitListener is called; until then confirm only dismisses.
     */
    private OnExitListener onExitListener;
    private TextView trtc_exit_no,trtc_exit_ok;
    public TRTCExitPop(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.ling);
        byId();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.trtc_exit_pop);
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
        trtc_exit_no = (TextView) findViewById(R.id.trtc_exit_no);
        trtc_exit_ok = (TextView) findViewById(R.id.trtc_exit_ok);

        trtc_exit_no.setOnClickListener(v -> dismiss());

        // throttleFirst lets the first tap through and drops any further taps within the next
        // second, so a quick double tap fires onExit once rather than twice.
        RxView.clicks(trtc_exit_ok)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    dismiss();
                    if(onExitListener!=null){
                        onExitListener.onExit();
                    }
                });

    }

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    public interface OnExitListener{
        void onExit();
    }
}
