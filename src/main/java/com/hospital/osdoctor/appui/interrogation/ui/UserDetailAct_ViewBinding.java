/*
 * Binds UserDetailAct's ten view fields to the views with matching ids and sends come_back clicks
 * to the activity's clicks method. On unbind it clears every field and removes that click
 * listener.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.raphets.roundimageview.RoundImageView;

public class UserDetailAct_ViewBinding implements Unbinder {
  private UserDetailAct target;

  private View view2131296384;

  @UiThread
  public UserDetailAct_ViewBinding(UserDetailAct target) {
    // With no explicit source, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailAct_ViewBinding(final UserDetailAct target, View source) {
    this.target = target;

    View view;
    // come_back is both a field and a click target, so it is found once, cast, and kept in
    // view2131296384 for unbind.
    view = Utils.findRequiredView(source, R.id.come_back, "field 'come_back' and method 'clicks'");
    target.come_back = Utils.castView(view, R.id.come_back, "field 'come_back'", ImageView.class);
    view2131296384 = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps before it calls clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
    target.me_refresh = Utils.findRequiredViewAsType(source, R.id.me_refresh, "field 'me_refresh'", SmartRefreshLayout.class);
    target.ud_ivh = Utils.findRequiredViewAsType(source, R.id.ud_ivh, "field 'ud_ivh'", RoundImageView.class);
    target.ud_tvname = Utils.findRequiredViewAsType(source, R.id.ud_tvname, "field 'ud_tvname'", TextView.class);
    target.ud_tvarea = Utils.findRequiredViewAsType(source, R.id.ud_tvarea, "field 'ud_tvarea'", TextView.class);
    target.ud_treat_tv = Utils.findRequiredViewAsType(source, R.id.ud_treat_tv, "field 'ud_treat_tv'", TextView.class);
    target.ud_treat_ll = Utils.findRequiredViewAsType(source, R.id.ud_treat_ll, "field 'ud_treat_ll'", LinearLayout.class);
    target.ud_miss_ll = Utils.findRequiredViewAsType(source, R.id.ud_miss_ll, "field 'ud_miss_ll'", LinearLayout.class);
    target.ud_miss_tv = Utils.findRequiredViewAsType(source, R.id.ud_miss_tv, "field 'ud_miss_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailAct target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.come_back = null;
    target.title_ap = null;
    target.me_refresh = null;
    target.ud_ivh = null;
    target.ud_tvname = null;
    target.ud_tvarea = null;
    target.ud_treat_tv = null;
    target.ud_treat_ll = null;
    target.ud_miss_ll = null;
    target.ud_miss_tv = null;

    // Removing the listener drops its reference to the activity before the stored view is
    // released.
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
  }
}
