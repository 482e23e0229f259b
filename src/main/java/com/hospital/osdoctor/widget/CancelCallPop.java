/*
 * Centered call-cancellation dialog with two image buttons, each of which dismisses it and reports
 * the caller-supplied user id to OnGoMessageListener. Outside touches and the back key are both
 * disabled, so the dialog closes only through those buttons or from code.
 */
package com.hospital.osdoctor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.hospital.osdoctor.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 取消通话
 */
public class CancelCallPop extends BasePopupWindow {
    private ImageView no_thanks;
    private ImageView yes_do;
    /**
     * Read at click time, so it may be set before or after setOnData.
     */
    private OnGoMessageListener onGoMessageListener;

    public CancelCallPop(Context context) {
        super(context);
        setOutSideDismiss(false);
        setBackPressEnable(false);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.cancel_call);
        init();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_cancel_call);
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
        no_thanks = findViewById(R.id.no_thanks);
        // Only looked up here; click handlers are attached later, in getData.
        yes_do = findViewById(R.id.yes_do);
    }

    /**
     * Must be called before showing, or neither button responds. Each call rebinds both buttons to
     * the new userId.
     */
    public CancelCallPop setOnData(String userId) {
        getData(userId);
        return this;
    }

    private void getData(String userId) {
        // Both buttons dismiss first, then pass the same userId to the listener; they differ only
        // in which listener method they call.
        yes_do.setOnClickListener(v -> {
            dismiss();
            if (onGoMessageListener != null) {
                onGoMessageListener.action(userId);
            }
        });

        no_thanks.setOnClickListener(view -> {
            dismiss();
            if (onGoMessageListener != null) {
                onGoMessageListener.cancel(userId);
            }
        });
    }

    public void setOnGoMessageListener(OnGoMessageListener onGoMessageListener) {
        // Optional; with no listener set, both buttons still dismiss.
        this.onGoMessageListener = onGoMessageListener;
    }

    public interface OnGoMessageListener {
        void action(String userId);

        void cancel(String userId);
    }
}
