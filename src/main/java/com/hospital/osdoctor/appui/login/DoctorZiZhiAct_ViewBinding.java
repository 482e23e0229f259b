/*
 * Binds DoctorZiZhiAct's back arrow, title and image-upload views to its fields, and sends
 * back-arrow taps to its clicks method. Each view is looked up by id under the source view and
 * checked against the field's type, and a missing id fails immediately. unbind nulls the fields
 * and detaches the listener; calling it a second time throws.
 */
package com.hospital.osdoctor.appui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

public class DoctorZiZhiAct_ViewBinding implements Unbinder {
  private DoctorZiZhiAct target;

  /**
   * Holds the back view after binding so that unbind can detach its listener.
   */
  private View view2131296384;

  @UiThread
  public DoctorZiZhiAct_ViewBinding(DoctorZiZhiAct target) {
    // Searches the activity's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorZiZhiAct_ViewBinding(final DoctorZiZhiAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.come_back, "field 'come_back' and method 'clicks'");
    target.come_back = Utils.castView(view, R.id.come_back, "field 'come_back'", ImageView.class);
    view2131296384 = view;
    // Rapid repeat taps on the back arrow are collapsed before reaching clicks, which finishes the
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
    target.zhi_map = Utils.findRequiredViewAsType(source, R.id.zhi_map, "field 'zhi_map'", ImageView.class);
    target.zhi_local = Utils.findRequiredViewAsType(source, R.id.zhi_local, "field 'zhi_local'", TextView.class);
    target.zhi_camera = Utils.findRequiredViewAsType(source, R.id.zhi_camera, "field 'zhi_camera'", TextView.class);
    target.zhi_ok = Utils.findRequiredViewAsType(source, R.id.zhi_ok, "field 'zhi_ok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorZiZhiAct target = this.target;
    // target is nulled below, so this check makes any second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.come_back = null;
    target.title_ap = null;
    target.zhi_map = null;
    target.zhi_local = null;
    target.zhi_camera = null;
    target.zhi_ok = null;

    // Clearing the listener releases the listener's reference to the activity.
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
  }
}
