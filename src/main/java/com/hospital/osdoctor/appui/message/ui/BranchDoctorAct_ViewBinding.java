/*
 * Connects BranchDoctorAct's fields to views found by id in a layout and routes clicks on the back
 * button to its clicks method; unbind undoes both. The one-argument constructor searches the
 * window's decor view.
 */
package com.hospital.osdoctor.appui.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class BranchDoctorAct_ViewBinding implements Unbinder {
    private BranchDoctorAct target;

    /**
     * Keeps the back-button view so unbind can remove its click listener.
     */
    private View view2131296384;

    @UiThread
    public BranchDoctorAct_ViewBinding(BranchDoctorAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BranchDoctorAct_ViewBinding(final BranchDoctorAct target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the field and the method when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.come_back, "field 'come_back' and method 'clicks'");
        target.come_back = Utils.castView(view, R.id.come_back, "field 'come_back'", ImageView.class);
        view2131296384 = view;
        // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
        // calls clicks only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clicks();
            }
        });
        target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
        target.branch_tab = Utils.findRequiredViewAsType(source, R.id.branch_tab, "field 'branch_tab'", VerticalTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BranchDoctorAct target = this.target;
        // A second unbind throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.come_back = null;
        target.title_ap = null;
        target.branch_tab = null;

        view2131296384.setOnClickListener(null);
        view2131296384 = null;
    }
}
