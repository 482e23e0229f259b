/*
 * Connects NonOrVillageRegisterAct's annotated fields to views in its layout and routes clicks on
 * four of them to its clicks method. The constructor looks up each id under the given root view
 * and casts it to the field's type. It keeps the four clickable views so that unbind can later
 * detach their listeners. unbind clears every field and may run once per binding.
 */
package com.hospital.osdoctor.appui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import kotyox.widget.XRoundTextView;

public class NonOrVillageRegisterAct_ViewBinding implements Unbinder {
	/**
	 * unbind sets this to null, which is how a second unbind call is detected.
	 */
	private NonOrVillageRegisterAct target;

	/**
	 * Clickable views kept only so unbind can remove their listeners after the target's fields are
	 * cleared.
	 */
	private View viewComeBack;
	private View viewFeiClYy;
	private View viewFeiClSk;
	private View viewFeiClWz;

	@UiThread
	public NonOrVillageRegisterAct_ViewBinding(NonOrVillageRegisterAct target) {
		// Uses the window's decor view as the root, so the activity's layout must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NonOrVillageRegisterAct_ViewBinding(final NonOrVillageRegisterAct target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails when the id is absent. The description string names the field and
		// method in that failure message.
		view = Utils.findRequiredView(source, R.id.come_back, "field 'come_back' and method 'clicks'");
		target.come_back = Utils.castView(view, R.id.come_back, "field 'come_back'", ImageView.class);
		viewComeBack = view;
		// Clicks pass through the debouncing listener to target.clicks, which switches on the view
		// id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clicks(v);
			}
		});
		// Views without click handlers are looked up and cast in one step.
		target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
		target.c_name = Utils.findRequiredViewAsType(source, R.id.c_name, "field 'c_name'", EditText.class);
		view = Utils.findRequiredView(source, R.id.fei_cl_yy, "field 'fei_cl_yy' and method 'clicks'");
		target.fei_cl_yy = Utils.castView(view, R.id.fei_cl_yy, "field 'fei_cl_yy'", LinearLayout.class);
		viewFeiClYy = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clicks(v);
			}
		});
		target.ct_v1 = Utils.findRequiredViewAsType(source, R.id.ct_v1, "field 'ct_v1'", TextView.class);
		target.ct_yv = Utils.findRequiredViewAsType(source, R.id.ct_yv, "field 'ct_yv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.fei_cl_sk, "field 'fei_cl_sk' and method 'clicks'");
		target.fei_cl_sk = Utils.castView(view, R.id.fei_cl_sk, "field 'fei_cl_sk'", LinearLayout.class);
		viewFeiClSk = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clicks(v);
			}
		});
		target.ct_v2 = Utils.findRequiredViewAsType(source, R.id.ct_v2, "field 'ct_v2'", TextView.class);
		target.ct_sv = Utils.findRequiredViewAsType(source, R.id.ct_sv, "field 'ct_sv'", TextView.class);
		target.vt_iv = Utils.findRequiredViewAsType(source, R.id.vt_iv, "field 'vt_iv'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.fei_cl_wz, "field 'fei_cl_wz' and method 'clicks'");
		target.fei_cl_wz = Utils.castView(view, R.id.fei_cl_wz, "field 'fei_cl_wz'", LinearLayout.class);
		viewFeiClWz = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clicks(v);
			}
		});
		target.ct_wv = Utils.findRequiredViewAsType(source, R.id.ct_wv, "field 'ct_wv'", TextView.class);
		target.cf_tag = Utils.findRequiredViewAsType(source, R.id.cf_tag, "field 'cf_tag'", TagFlowLayout.class);
		target.fei_cl_cs = Utils.findRequiredViewAsType(source, R.id.fei_cl_cs, "field 'fei_cl_cs'", LinearLayout.class);
		target.c_rv = Utils.findRequiredViewAsType(source, R.id.c_rv, "field 'c_rv'", RecyclerView.class);
		target.ct_vlv = Utils.findRequiredViewAsType(source, R.id.ct_vlv, "field 'ct_vlv'", EditText.class);
		target.v_brn = Utils.findRequiredViewAsType(source, R.id.v_brn, "field 'v_brn'", XRoundTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NonOrVillageRegisterAct target = this.target;
		// A second call throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Fields are cleared so the activity no longer refers to the views after unbinding.
		target.come_back = null;
		target.title_ap = null;
		target.c_name = null;
		target.fei_cl_yy = null;
		target.ct_v1 = null;
		target.ct_yv = null;
		target.fei_cl_sk = null;
		target.ct_v2 = null;
		target.ct_sv = null;
		target.vt_iv = null;
		target.fei_cl_wz = null;
		target.ct_wv = null;
		target.cf_tag = null;
		target.fei_cl_cs = null;
		target.c_rv = null;
		target.ct_vlv = null;
		target.v_brn = null;

		// Listeners are detached through the kept references, since the target's fields are
		// already null at this point.
		viewComeBack.setOnClickListener(null);
		viewComeBack = null;
		viewFeiClYy.setOnClickListener(null);
		viewFeiClYy = null;
		viewFeiClSk.setOnClickListener(null);
		viewFeiClSk = null;
		viewFeiClWz.setOnClickListener(null);
		viewFeiClWz = null;
	}
}
