/*
 * Centered, non-cancellable notice shown when an instant message fails to send. setCode picks the
 * body text from the error code. The single button, throttled to one click per second, dismisses
 * and calls OnSendFailListener. Outside touches and the back key are both disabled, so that button
 * is the only way to close it from the screen.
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
 * message send fail
 */
public class IMSendFailPop extends BasePopupWindow {
    private TextView is_tv_content;
    private TextView is_tvbtn;
    private OnSendFailListener onSendFailListener;

    public IMSendFailPop(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.ling);
        setOutSideDismiss(false);
        setBackPressEnable(false);
        byId();
    }

    /**
     * Can be called again to replace the text; the last code set wins.
     */
    public IMSendFailPop setCode(int code) {
        codeTitle(code);
        return this;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.imsend_fail_pop);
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
        is_tv_content = findViewById(R.id.is_tv_content);
        is_tvbtn = findViewById(R.id.is_tvbtn);
        // The first click in each one-second window passes; later ones are dropped.
        RxView.clicks(is_tvbtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    dismiss();
                    if (onSendFailListener != null) {
                        onSendFailListener.onSendFail();
                    }
                });
    }

    /**
     * Example: 9510 shows the connection-timeout text and 9511 the too-frequent-requests text. Any
     * code not listed, including 0 or negative values, falls through to the generic send-failed
     * text.
     */
    private void codeTitle(int code) {
        switch (code) {
            case 9508:
                is_tv_content.setText("检测到无网络，请检查网络！");
                break;
            case 9510:
                is_tv_content.setText("网络连接超时，请等网络恢复后重试！");
                break;
            case 9511:
                is_tv_content.setText("请求过于频繁，请稍后重试！");
                break;
            case 9512:
                is_tv_content.setText("没有可用网络，请等网络恢复后重试！");
                break;
            default:
                is_tv_content.setText("消息发送失败，请稍后重试！");
                break;
        }
    }

    public void setOnSendFailListener(OnSendFailListener onSendFailListener) {
        this.onSendFailListener = onSendFailListener;
    }

    public interface OnSendFailListener {
        void onSendFail();
    }
}
