/*
 * Warns in a centred dialog, which an outside tap does not close, that the current network is not
 * Wi-Fi. The wifi_no button dismisses the dialog and then calls OnWiFiListener.onFinish if a
 * listener is set. The wifi_ok button only dismisses it, so only the first choice reaches the
 * caller.
 */
package com.hospital.osdoctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.hospital.osdoctor.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 作用：当前网络不是WiFi
 */

public class WiFiWorkPop extends BasePopupWindow {
    private OnWiFiListener onWiFiListener;
    public WiFiWorkPop(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.ling);
        setOutSideDismiss(false);
        byId();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.wifi_pop);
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
        TextView wifi_no = (TextView) findViewById(R.id.wifi_no);
        TextView wifi_ok = (TextView) findViewById(R.id.wifi_ok);

        // Dismiss runs before the callback, so the popup is already closing when the caller
        // reacts.
        wifi_no.setOnClickListener(v -> {
            dismiss();
            if(onWiFiListener!=null){
                onWiFiListener.onFinish();
            }
        });

        wifi_ok.setOnClickListener(v -> dismiss());
    }

    public void setOnWiFiListener(OnWiFiListener onWiFiListener) {
        this.onWiFiListener = onWiFiListener;
    }

    public interface OnWiFiListener{
        void onFinish();
    }
}
