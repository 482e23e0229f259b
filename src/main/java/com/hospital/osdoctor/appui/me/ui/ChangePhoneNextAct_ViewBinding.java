/*
 * Binds ChangePhoneNextAct's back button, title, new-number field and submit button, and sends
 * back-button clicks to click; unbind nulls those fields and removes the listener. The
 * one-argument constructor uses the activity's decor view as the lookup root. Each lookup fails if
 * its id is missing or the view is not the expected type. The back view is kept in its own field
 * so its listener can be removed after the target reference is gone.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

import kotyox.widget.XRoundEditText;
import kotyox.widget.XRoundTextView;

public class ChangePhoneNextAct_ViewBinding implements Unbinder {
    private ChangePhoneNextAct target;

    private View view2131296309;

    @UiThread
    public ChangePhoneNextAct_ViewBinding(ChangePhoneNextAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneNextAct_ViewBinding(final ChangePhoneNextAct target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.app_back, "field 'app_back' and method 'click'");
        target.app_back = Utils.castView(view, R.id.app_back, "field 'app_back'", ImageView.class);
        view2131296309 = view;
        // Clicks pass through DebouncingOnClickListener before they reach target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.app_title = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'app_title'", TextView.class);
        target.next_new_phone = Utils.findRequiredViewAsType(source, R.id.next_new_phone, "field 'next_new_phone'", XRoundEditText.class);
        target.next_btv = Utils.findRequiredViewAsType(source, R.id.next_btv, "field 'next_btv'", XRoundTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneNextAct target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_back = null;
        target.app_title = null;
        target.next_new_phone = null;
        target.next_btv = null;

        view2131296309.setOnClickListener(null);
        view2131296309 = null;
    }
}
