/*
 * Copies the views of an inflated layout into the fields of an InterDoctFragment and later
 * releases them. The constructor looks up each of thirteen ids inside the given source view and
 * casts the result to the field's declared type. It throws if an id is absent or names a view of
 * another type, so it must run after the layout exists and before the fragment reads those fields.
 * unbind reverses this once: it drops the fragment reference and sets every bound field to null,
 * and a second call throws.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.widget.NoScrollPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import kotyox.widget.XRoundLinearLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.raphets.roundimageview.RoundImageView;

public class InterDoctFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private InterDoctFragment target;

  @UiThread
  public InterDoctFragment_ViewBinding(InterDoctFragment target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the view cannot be found or
    // cast.
    target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
    target.irefresh = Utils.findRequiredViewAsType(source, R.id.irefresh, "field 'irefresh'", SmartRefreshLayout.class);
    target.ibanner = Utils.findRequiredViewAsType(source, R.id.ibanner, "field 'ibanner'", BGABanner.class);
    target.ihead = Utils.findRequiredViewAsType(source, R.id.ihead, "field 'ihead'", RoundImageView.class);
    target.iname = Utils.findRequiredViewAsType(source, R.id.iname, "field 'iname'", TextView.class);
    target.istatus_iv = Utils.findRequiredViewAsType(source, R.id.istatus_iv, "field 'istatus_iv'", ImageView.class);
    target.istatus_tv = Utils.findRequiredViewAsType(source, R.id.istatus_tv, "field 'istatus_tv'", TextView.class);
    target.magic_tab = Utils.findRequiredViewAsType(source, R.id.magic_tab, "field 'magic_tab'", MagicIndicator.class);
    target.no_scroll = Utils.findRequiredViewAsType(source, R.id.no_scroll, "field 'no_scroll'", NoScrollPager.class);
    target.tab_morell = Utils.findRequiredViewAsType(source, R.id.tab_morell, "field 'tab_morell'", LinearLayout.class);
    target.tab_mtx = Utils.findRequiredViewAsType(source, R.id.tab_mtx, "field 'tab_mtx'", TextView.class);
    target.tab_miv = Utils.findRequiredViewAsType(source, R.id.tab_miv, "field 'tab_miv'", ImageView.class);
    target.istatus_xl = Utils.findRequiredViewAsType(source, R.id.istatus_xl, "field 'istatus_xl'", XRoundLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterDoctFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call to unbind fails the check above.
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment object itself lives on.
    target.title_ap = null;
    target.irefresh = null;
    target.ibanner = null;
    target.ihead = null;
    target.iname = null;
    target.istatus_iv = null;
    target.istatus_tv = null;
    target.magic_tab = null;
    target.no_scroll = null;
    target.tab_morell = null;
    target.tab_mtx = null;
    target.tab_miv = null;
    target.istatus_xl = null;
  }
}
