/*
 * Connects MeInfoAct's annotated fields and click method to views under a given root, which by
 * default is the activity window's decor view. Each required lookup throws an exception that names
 * the field or method if the id is missing, or if a field's view has the wrong type. The four
 * setting rows each get a debounced listener that forwards to clk. unbind nulls the fields,
 * detaches the listeners and may run only once.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

import org.raphets.roundimageview.RoundImageView;

public class MeInfoAct_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null here marks the binding as already released.
     */
    private MeInfoAct target;

    /**
     * The row views are kept only so unbind can remove their listeners; the activity has no fields
     * for them.
     */
    private View viewSetSexRl;
    private View viewSetAddressRl;
    private View viewSetKsRl;
    private View viewSetZwRl;

    @UiThread
    public MeInfoAct_ViewBinding(MeInfoAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeInfoAct_ViewBinding(final MeInfoAct target, View source) {
        this.target = target;

        View view;
        // Field views are found and cast together. The quoted text names the field in the error if
        // the lookup or cast fails.
        target.app_back = Utils.findRequiredViewAsType(source, R.id.app_back, "field 'app_back'", ImageView.class);
        target.app_title = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'app_title'", TextView.class);
        target.set_iv = Utils.findRequiredViewAsType(source, R.id.set_iv, "field 'set_iv'", RoundImageView.class);
        target.sex_tv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sex_tv'", TextView.class);
        target.address_tv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", TextView.class);
        target.me_yvs = Utils.findRequiredViewAsType(source, R.id.me_yvs, "field 'me_yvs'", TextView.class);
        target.ks_tv = Utils.findRequiredViewAsType(source, R.id.ks_tv, "field 'ks_tv'", TextView.class);
        target.me_cis = Utils.findRequiredViewAsType(source, R.id.me_cis, "field 'me_cis'", TextView.class);
        target.zw_tv = Utils.findRequiredViewAsType(source, R.id.zw_tv, "field 'zw_tv'", TextView.class);
        target.set_iv_rl = Utils.findRequiredViewAsType(source, R.id.set_iv_rl, "field 'set_iv_rl'", RelativeLayout.class);
        // The rows are looked up without a cast because only setOnClickListener is used. The
        // debouncing listener guards against rapid repeat clicks before forwarding to clk.
        view = Utils.findRequiredView(source, R.id.set_sex_rl, "method 'clk'");
        viewSetSexRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clk(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_address_rl, "method 'clk'");
        viewSetAddressRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clk(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_ks_rl, "method 'clk'");
        viewSetKsRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clk(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_zw_rl, "method 'clk'");
        viewSetZwRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clk(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeInfoAct target = this.target;
        // A second call throws instead of clearing again, because target is nulled on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.app_back = null;
        target.app_title = null;
        target.set_iv = null;
        target.sex_tv = null;
        target.address_tv = null;
        target.me_yvs = null;
        target.ks_tv = null;
        target.me_cis = null;
        target.zw_tv = null;
        target.set_iv_rl = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer reference the activity through them.
        viewSetSexRl.setOnClickListener(null);
        viewSetSexRl = null;
        viewSetAddressRl.setOnClickListener(null);
        viewSetAddressRl = null;
        viewSetKsRl.setOnClickListener(null);
        viewSetKsRl = null;
        viewSetZwRl.setOnClickListener(null);
        viewSetZwRl = null;
    }
}
