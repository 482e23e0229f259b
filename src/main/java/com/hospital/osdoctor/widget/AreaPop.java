/*
 * Centered notice for area changes that fades in and out and has a single button, which only
 * dismisses it; nothing is reported back to the caller.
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
 * 地区修改
 */
public class AreaPop extends BasePopupWindow {
    private TextView area_k;

    public AreaPop(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        // Looked up right after super(context), which has already built the area_pop content view.
        area_k = findViewById(R.id.area_k);
        area_k.setOnClickListener(view -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.area_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }
}
