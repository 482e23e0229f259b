/*
 * Centered text-entry dialog that opens the soft keyboard on its input field and, on confirm,
 * reports the trimmed text to OnEditPop. It slides in using the library's default animator set. On
 * dismissal it drops 250 pixels while fading to 40% opacity. Cancel only dismisses.
 */
package com.hospital.osdoctor.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hospital.osdoctor.R;

import java.util.Objects;

import kotyox.widget.XRoundEditText;

import razerdp.basepopup.BasePopupWindow;

/**
 * 输入法修改
 */
public class EditTxtPop extends BasePopupWindow {
    private XRoundEditText pop_etx;
    private TextView pop_ok, pop_cal;
    private OnEditPop onEditPop;

    public EditTxtPop(Context context) {
        super(context);
        // Turns off child clipping, so animated content is not cut off at the popup's edge.
        setClipChildren(false);
        setPopupGravity(Gravity.CENTER);/*设置弹窗位置*/
        byId();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.edittxt_pop_layout);
    }

    private void byId() {
        pop_etx = findViewById(R.id.pop_etx);
        pop_cal = findViewById(R.id.pop_cal);
        pop_ok = findViewById(R.id.pop_ok);

        setAutoShowInputMethod(pop_etx, true);/*设置弹出输入法*/

        pop_cal.setOnClickListener(view -> dismiss());
        pop_ok.setOnClickListener(view -> {
            dismiss();
            if (onEditPop != null) {
                // requireNonNull throws if the field's text is null. Trimming turns input made
                // only of spaces into an empty string.
                onEditPop.onEdit(Objects.requireNonNull(pop_etx.getText()).toString().trim());
            }
        });
    }

    @Override
    protected Animator onCreateShowAnimator() {
        return getDefaultSlideFromBottomAnimationSet();
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public Animator onCreateDismissAnimator() {
        // Below Honeycomb this returns null; if there is no display view it returns an empty set,
        // which animates nothing.
        AnimatorSet animatorSet = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animatorSet = new AnimatorSet();
            if (getDisplayAnimateView() != null) {
                // Movement runs for 400 ms and fading for 375 ms, so the fade ends 25 ms before
                // the drop does.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(getDisplayAnimateView(), "translationY", 0, 250).setDuration(400),
                        ObjectAnimator.ofFloat(getDisplayAnimateView(), "alpha", 1, .4f).setDuration(375)
                );
            }
        }
        return animatorSet;
    }

    public void setOnEditPop(OnEditPop onEditPop) {
        this.onEditPop = onEditPop;
    }

    public interface OnEditPop {
        void onEdit(String remark);
    }
}
