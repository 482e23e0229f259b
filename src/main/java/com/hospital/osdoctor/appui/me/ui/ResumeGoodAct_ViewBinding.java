/*
 * Binds ResumeGoodAct's view fields to views found by id under a root view, and forwards
 * back-arrow clicks to its click method. The one-argument constructor uses the window's decor view
 * as the root. Each lookup passes a description naming the field, which ButterKnife's Utils uses
 * in its error when a view is missing or has the wrong type. unbind nulls the bound fields and
 * removes the click listener.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import kotyox.widget.XRoundEditText;
import kotyox.widget.XRoundTextView;

public class ResumeGoodAct_ViewBinding implements Unbinder {
    private ResumeGoodAct target;

    /**
     * Kept so unbind can remove the listener from the come_back view.
     */
    private View view2131296384;

    @UiThread
    public ResumeGoodAct_ViewBinding(ResumeGoodAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResumeGoodAct_ViewBinding(final ResumeGoodAct target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.come_back, "field 'come_back' and method 'click'");
        target.come_back = Utils.castView(view, R.id.come_back, "field 'come_back'", ImageView.class);
        view2131296384 = view;
        // DebouncingOnClickListener ignores clicks until it resets, so a quick double tap calls
        // click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
        target.rg_llgood = Utils.findRequiredViewAsType(source, R.id.rg_llgood, "field 'rg_llgood'", LinearLayout.class);
        target.rg_flow = Utils.findRequiredViewAsType(source, R.id.rg_flow, "field 'rg_flow'", TagFlowLayout.class);
        target.rg_rumtx = Utils.findRequiredViewAsType(source, R.id.rg_rumtx, "field 'rg_rumtx'", XRoundEditText.class);
        target.rg_btn = Utils.findRequiredViewAsType(source, R.id.rg_btn, "field 'rg_btn'", XRoundTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResumeGoodAct target = this.target;
        // target is cleared before the fields, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.come_back = null;
        target.title_ap = null;
        target.rg_llgood = null;
        target.rg_flow = null;
        target.rg_rumtx = null;
        target.rg_btn = null;

        // Removing the listener stops the view from keeping a reference to the activity.
        view2131296384.setOnClickListener(null);
        view2131296384 = null;
    }
}
