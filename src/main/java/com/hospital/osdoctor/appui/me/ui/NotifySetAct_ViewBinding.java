/*
 * Connects NotifySetAct's three fields and its click method to views under a given root, which by
 * default is the activity window's decor view. app_back is both a field and a click target, so it
 * is found once and then cast. noti_wb only has a click binding. unbind clears the fields and
 * listeners and throws if it is called twice.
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
import com.suke.widget.SwitchButton;

public class NotifySetAct_ViewBinding implements Unbinder {
    private NotifySetAct target;

    private View viewAppBack;
    private View viewNotiWb;

    @UiThread
    public NotifySetAct_ViewBinding(NotifySetAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotifySetAct_ViewBinding(final NotifySetAct target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click binding. castView checks that the view is
        // an ImageView and names app_back in the error if it is not.
        view = Utils.findRequiredView(source, R.id.app_back, "field 'app_back' and method 'click'");
        target.app_back = Utils.castView(view, R.id.app_back, "field 'app_back'", ImageView.class);
        viewAppBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.app_title = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'app_title'", TextView.class);
        target.not_switch = Utils.findRequiredViewAsType(source, R.id.not_switch, "field 'not_switch'", SwitchButton.class);
        // noti_wb has no field in the activity, so this reference exists only so unbind can detach
        // its listener.
        view = Utils.findRequiredView(source, R.id.noti_wb, "method 'click'");
        viewNotiWb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifySetAct target = this.target;
        // Throws on a repeat call because target is nulled just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_back = null;
        target.app_title = null;
        target.not_switch = null;

        // Detaching the listeners releases the anonymous classes that hold target.
        viewAppBack.setOnClickListener(null);
        viewAppBack = null;
        viewNotiWb.setOnClickListener(null);
        viewNotiWb = null;
    }
}
