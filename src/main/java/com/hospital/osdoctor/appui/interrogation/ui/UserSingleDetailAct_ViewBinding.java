/*
 * Binds the views of the UserSingleDetailAct layout to the activity's fields, and routes taps on
 * the back arrow to the activity's clicks method. The constructor looks up each view by id under
 * the source view and casts it to the field's type. A missing id or a wrong type fails at once
 * with an exception that names the field. unbind later nulls every field and detaches the click
 * listener, so both constructors must run before it and it may run only once.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.raphets.roundimageview.RoundImageView;

public class UserSingleDetailAct_ViewBinding implements Unbinder {
  private UserSingleDetailAct target;

  /**
   * Holds the back view after binding so that unbind can remove its click listener.
   */
  private View view2131296384;

  @UiThread
  public UserSingleDetailAct_ViewBinding(UserSingleDetailAct target) {
    // With only the activity given, the window's decor view is searched for the ids, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSingleDetailAct_ViewBinding(final UserSingleDetailAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.come_back, "field 'come_back' and method 'clicks'");
    target.come_back = Utils.castView(view, R.id.come_back, "field 'come_back'", ImageView.class);
    view2131296384 = view;
    // The debouncing listener collapses rapid repeat taps into one call of the activity's clicks
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
    target.su_refresh = Utils.findRequiredViewAsType(source, R.id.su_refresh, "field 'su_refresh'", SmartRefreshLayout.class);
    target.su_ivh = Utils.findRequiredViewAsType(source, R.id.su_ivh, "field 'su_ivh'", RoundImageView.class);
    target.su_name = Utils.findRequiredViewAsType(source, R.id.su_name, "field 'su_name'", TextView.class);
    target.su_area = Utils.findRequiredViewAsType(source, R.id.su_area, "field 'su_area'", TextView.class);
    target.su_dh = Utils.findRequiredViewAsType(source, R.id.su_dh, "field 'su_dh'", RoundImageView.class);
    target.su_dname = Utils.findRequiredViewAsType(source, R.id.su_dname, "field 'su_dname'", TextView.class);
    target.su_darea = Utils.findRequiredViewAsType(source, R.id.su_darea, "field 'su_darea'", TextView.class);
    target.su_count = Utils.findRequiredViewAsType(source, R.id.su_count, "field 'su_count'", TextView.class);
    target.su_rv = Utils.findRequiredViewAsType(source, R.id.su_rv, "field 'su_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSingleDetailAct target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.come_back = null;
    target.title_ap = null;
    target.su_refresh = null;
    target.su_ivh = null;
    target.su_name = null;
    target.su_area = null;
    target.su_dh = null;
    target.su_dname = null;
    target.su_darea = null;
    target.su_count = null;
    target.su_rv = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
  }
}
