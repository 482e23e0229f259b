/*
 * Connects DoctMeFragment's view fields to the views of its inflated layout and later releases
 * them. The constructor looks up each id in source and casts it to the field's type. ButterKnife's
 * findRequiredViewAsType throws when a view is missing or has the wrong type, and its message
 * names the field. unbind sets every field and the stored target to null, dropping the fragment's
 * references to the views. A second unbind fails because target is already null.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.raphets.roundimageview.RoundImageView;

public class DoctMeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private DoctMeFragment target;

    @UiThread
    public DoctMeFragment_ViewBinding(DoctMeFragment target, View source) {
        this.target = target;

        target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
        target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", ImageView.class);
        target.mrefresh = Utils.findRequiredViewAsType(source, R.id.mrefresh, "field 'mrefresh'", SmartRefreshLayout.class);
        target.miv = Utils.findRequiredViewAsType(source, R.id.miv, "field 'miv'", RoundImageView.class);
        target.mname = Utils.findRequiredViewAsType(source, R.id.mname, "field 'mname'", TextView.class);
        target.msex = Utils.findRequiredViewAsType(source, R.id.msex, "field 'msex'", ImageView.class);
        target.mlocal = Utils.findRequiredViewAsType(source, R.id.mlocal, "field 'mlocal'", TextView.class);
        target.mflowlayout = Utils.findRequiredViewAsType(source, R.id.mflowlayout, "field 'mflowlayout'", TagFlowLayout.class);
        target.agotv = Utils.findRequiredViewAsType(source, R.id.agotv, "field 'agotv'", TextView.class);
        target.mrecycler = Utils.findRequiredViewAsType(source, R.id.mrecycler, "field 'mrecycler'", RecyclerView.class);
        target.mchange_iv = Utils.findRequiredViewAsType(source, R.id.mchange_iv, "field 'mchange_iv'", ImageView.class);
        target.mchange_iv2 = Utils.findRequiredViewAsType(source, R.id.mchange_iv2, "field 'mchange_iv2'", ImageView.class);
        target.kes_name = Utils.findRequiredViewAsType(source, R.id.kes_name, "field 'kes_name'", TextView.class);
        target.me_empty_iv = Utils.findRequiredViewAsType(source, R.id.me_empty_iv, "field 'me_empty_iv'", ImageView.class);
        target.fei_cun_scl = Utils.findRequiredViewAsType(source, R.id.fei_cun_scl, "field 'fei_cun_scl'", LinearLayout.class);
        target.dm_lt = Utils.findRequiredViewAsType(source, R.id.dm_lt, "field 'dm_lt'", LinearLayout.class);
        target.dm_rlt = Utils.findRequiredViewAsType(source, R.id.dm_rlt, "field 'dm_rlt'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoctMeFragment target = this.target;
        // A second call finds target already cleared and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the instance counts as unbound from this point
        // on.
        this.target = null;

        target.title_ap = null;
        target.title_right = null;
        target.mrefresh = null;
        target.miv = null;
        target.mname = null;
        target.msex = null;
        target.mlocal = null;
        target.mflowlayout = null;
        target.agotv = null;
        target.mrecycler = null;
        target.mchange_iv = null;
        target.mchange_iv2 = null;
        target.kes_name = null;
        target.me_empty_iv = null;
        target.fei_cun_scl = null;
        target.dm_lt = null;
        target.dm_rlt = null;
    }
}
