/*
 * Centered confirmation dialog for deleting the account that fades in and out over a tinted
 * background. The constructor wires both buttons once. Confirm calls the registered
 * OnDestroyListener, if there is one, and then dismisses; the other button only dismisses.
 */
package com.hospital.osdoctor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.hospital.osdoctor.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 注销帐号
 */
public class AccountDestroyPop extends BasePopupWindow {
    private OnDestroyListener onDestroyListener;

    public AccountDestroyPop(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.im_log);
        // Runs after super(context) has built the content view, so findViewById can already reach
        // the layout's buttons.
        init();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.destroy_account_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }

    private void init() {
        TextView dac_rd = findViewById(R.id.dac_rd);
        TextView dac_no = findViewById(R.id.dac_no);
        dac_no.setOnClickListener(view -> dismiss());
        dac_rd.setOnClickListener(view -> {
            // The listener is optional; with none set, confirm just closes the dialog.
            if (onDestroyListener != null) {
                onDestroyListener.onDestroyAccount();
            }
            dismiss();
        });
    }

    public void setOnDestroyListener(OnDestroyListener onDestroyListener) {
        this.onDestroyListener = onDestroyListener;
    }

    public interface OnDestroyListener {
        void onDestroyAccount();
    }
}
