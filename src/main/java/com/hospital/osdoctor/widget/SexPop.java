/*
 * A popup at the bottom of the screen that offers two sexes and a cancel. Choosing one closes the
 * popup, then hands the label and its code to the listener set through setOnSexListener.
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
 * 性别选择: reports the label and the sex code the server takes (2 = 男, 1 = 女).
 */
public class SexPop extends BasePopupWindow {
    private OnSexListener onSexListener;

    public SexPop(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        byViewId();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.sex_pop_layout);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from below over 300 ms. The dismiss animation reverses it.
        return getTranslateVerticalAnimation(1, 0, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 300);
    }

    private void byViewId() {
        TextView sex_man = findViewById(R.id.sex_man);
        TextView sex_woman = findViewById(R.id.sex_woman);
        TextView sex_cancel = findViewById(R.id.sex_cancel);
        // The codes are tied to the labels here: 男 sends 2 and 女 sends 1.
        sex_man.setOnClickListener(v -> choose("男", 2));
        sex_woman.setOnClickListener(v -> choose("女", 1));
        sex_cancel.setOnClickListener(v -> dismiss());
    }

    private void choose(String result, int sex) {
        // Dismissing comes first, so the listener runs with the popup already closing. With no
        // listener set, a choice only closes the popup.
        dismiss();
        if (onSexListener != null) {
            onSexListener.onSex(result, sex);
        }
    }

    public void setOnSexListener(OnSexListener onSexListener) {
        this.onSexListener = onSexListener;
    }

    public interface OnSexListener {
        void onSex(String result, int sex);
    }
}
