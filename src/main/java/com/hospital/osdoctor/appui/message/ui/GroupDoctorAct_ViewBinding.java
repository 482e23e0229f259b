/*
 * Finds GroupDoctorAct's back button, title text, refresh layout and list under a root view and
 * writes them into the activity's fields. Taps on the back button go to clicks(). unbind() nulls
 * those fields and detaches the listener. It may run only once, since a second call finds target
 * already null and throws.
 */
package com.hospital.osdoctor.appui.message.ui;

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

public class GroupDoctorAct_ViewBinding implements Unbinder {
  private GroupDoctorAct target;

  /**
   * Kept only so unbind() can remove the click listener from come_back.
   */
  private View view2131231115;

  @UiThread
  public GroupDoctorAct_ViewBinding(GroupDoctorAct target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDoctorAct_ViewBinding(final GroupDoctorAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has another class,
    // and the error message names the field.
    view = Utils.findRequiredView(source, R.id.come_back, "field 'come_back' and method 'clicks'");
    target.come_back = Utils.castView(view, R.id.come_back, "field 'come_back'", ImageView.class);
    view2131231115 = view;
    // The debouncing listener ignores further debounced taps until a posted re-enable has run on
    // the main thread, so a quick double tap calls clicks() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks();
      }
    });
    target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
    target.gda_refresh = Utils.findRequiredViewAsType(source, R.id.gda_refresh, "field 'gda_refresh'", SmartRefreshLayout.class);
    target.gda_rv = Utils.findRequiredViewAsType(source, R.id.gda_rv, "field 'gda_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDoctorAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any repeated unbind() fails on the check above.
    this.target = null;

    target.come_back = null;
    target.title_ap = null;
    target.gda_refresh = null;
    target.gda_rv = null;

    view2131231115.setOnClickListener(null);
    view2131231115 = null;
  }
}
