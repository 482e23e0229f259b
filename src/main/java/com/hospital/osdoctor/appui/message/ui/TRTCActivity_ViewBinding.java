/*
 * Finds seventeen views under a root view and writes them into TRTCActivity's fields: the video
 * layout, the hj_ views, the th_ action views and the wait_ views. Taps on th_zhl and th_cc both
 * go to the activity's click(View), which gets the tapped view so it can tell the two apart.
 * unbind() nulls every field and detaches both listeners. A second call throws because target is
 * already null.
 */
package com.hospital.osdoctor.appui.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.message.widget.TRTCVideoViewLayout;

import kotyox.widget.XRoundLinearLayout;

import org.raphets.roundimageview.RoundImageView;

public class TRTCActivity_ViewBinding implements Unbinder {
  private TRTCActivity target;

  /**
   * Holds th_zhl only so unbind() can remove its click listener.
   */
  private View view2131231109;

  /**
   * Holds th_cc, which has no field on the activity, so this is the only reference unbind() can
   * use to clear its listener.
   */
  private View view2131231110;

  @UiThread
  public TRTCActivity_ViewBinding(TRTCActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TRTCActivity_ViewBinding(final TRTCActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run in order and the first missing or wrongly typed view throws, so one missing view
    // stops every later field from being bound.
    target.trtc_video = Utils.findRequiredViewAsType(source, R.id.trtc_video, "field 'trtc_video'", TRTCVideoViewLayout.class);
    target.tc_hjparent = Utils.findRequiredViewAsType(source, R.id.tc_hjparent, "field 'tc_hjparent'", RelativeLayout.class);
    target.hj_iv = Utils.findRequiredViewAsType(source, R.id.hj_iv, "field 'hj_iv'", RoundImageView.class);
    target.hj_name = Utils.findRequiredViewAsType(source, R.id.hj_name, "field 'hj_name'", TextView.class);
    target.hj_hosp = Utils.findRequiredViewAsType(source, R.id.hj_hosp, "field 'hj_hosp'", TextView.class);
    target.hj_cal = Utils.findRequiredViewAsType(source, R.id.hj_cal, "field 'hj_cal'", RoundImageView.class);
    target.th_parl = Utils.findRequiredViewAsType(source, R.id.th_parl, "field 'th_parl'", LinearLayout.class);
    // th_zhl is both stored and clickable, so it is found once as a plain View, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.th_zhl, "field 'th_zhl' and method 'click'");
    target.th_zhl = Utils.castView(view, R.id.th_zhl, "field 'th_zhl'", XRoundLinearLayout.class);
    view2131231109 = view;
    // Debounced, so a second tap that lands before the main thread re-enables clicks is dropped
    // and click() runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.th_zhuanz = Utils.findRequiredViewAsType(source, R.id.th_zhuanz, "field 'th_zhuanz'", XRoundLinearLayout.class);
    target.th_yaoQ = Utils.findRequiredViewAsType(source, R.id.th_yaoQ, "field 'th_yaoQ'", XRoundLinearLayout.class);
    target.th_yao_li = Utils.findRequiredViewAsType(source, R.id.th_yao_li, "field 'th_yao_li'", LinearLayout.class);
    target.wait_parent = Utils.findRequiredViewAsType(source, R.id.wait_parent, "field 'wait_parent'", RelativeLayout.class);
    target.wait_name = Utils.findRequiredViewAsType(source, R.id.wait_name, "field 'wait_name'", TextView.class);
    target.wait_ads = Utils.findRequiredViewAsType(source, R.id.wait_ads, "field 'wait_ads'", TextView.class);
    target.wait_iv = Utils.findRequiredViewAsType(source, R.id.wait_iv, "field 'wait_iv'", RoundImageView.class);
    target.wait_gd = Utils.findRequiredViewAsType(source, R.id.wait_gd, "field 'wait_gd'", RoundImageView.class);
    target.wait_jt = Utils.findRequiredViewAsType(source, R.id.wait_jt, "field 'wait_jt'", RoundImageView.class);
    // th_cc is bound for its click only, so there is no cast and no field assignment here.
    view = Utils.findRequiredView(source, R.id.th_cc, "method 'click'");
    view2131231110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TRTCActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first so a repeated unbind() fails on the check above instead of clearing
    // fields twice.
    this.target = null;

    target.trtc_video = null;
    target.tc_hjparent = null;
    target.hj_iv = null;
    target.hj_name = null;
    target.hj_hosp = null;
    target.hj_cal = null;
    target.th_parl = null;
    target.th_zhl = null;
    target.th_zhuanz = null;
    target.th_yaoQ = null;
    target.th_yao_li = null;
    target.wait_parent = null;
    target.wait_name = null;
    target.wait_ads = null;
    target.wait_iv = null;
    target.wait_gd = null;
    target.wait_jt = null;

    // Removing the listeners matters because each anonymous listener holds the activity through
    // target.
    view2131231109.setOnClickListener(null);
    view2131231109 = null;
    view2131231110.setOnClickListener(null);
    view2131231110 = null;
  }
}
