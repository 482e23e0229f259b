/*
 * Binds ChangePhoneAct's views into its fields and routes back-button clicks to click; unbind
 * undoes both. The one-argument constructor uses the activity window's decor view as the lookup
 * root. The two-argument form looks up each id under the given source view and fails if a required
 * view is missing or has the wrong type. The back view is also kept in its own field, so unbind
 * can still remove its click listener after the activity's fields are nulled.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

import kotyox.widget.XRoundTextView;

public class ChangePhoneAct_ViewBinding implements Unbinder {
    private ChangePhoneAct target;

    private View view2131296309;

    @UiThread
    public ChangePhoneAct_ViewBinding(ChangePhoneAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneAct_ViewBinding(final ChangePhoneAct target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.app_back, "field 'app_back' and method 'click'");
        target.app_back = Utils.castView(view, R.id.app_back, "field 'app_back'", ImageView.class);
        view2131296309 = view;
        // DebouncingOnClickListener filters repeated clicks before forwarding to target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.app_title = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'app_title'", TextView.class);
        target.chp_et = Utils.findRequiredViewAsType(source, R.id.chp_et, "field 'chp_et'", EditText.class);
        target.chp_code = Utils.findRequiredViewAsType(source, R.id.chp_code, "field 'chp_code'", EditText.class);
        target.chp_send = Utils.findRequiredViewAsType(source, R.id.chp_send, "field 'chp_send'", TextView.class);
        target.chp_btv = Utils.findRequiredViewAsType(source, R.id.chp_btv, "field 'chp_btv'", XRoundTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneAct target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_back = null;
        target.app_title = null;
        target.chp_et = null;
        target.chp_code = null;
        target.chp_send = null;
        target.chp_btv = null;

        view2131296309.setOnClickListener(null);
        view2131296309 = null;
    }
}
