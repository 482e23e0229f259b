/*
 * Connects PatientViewMoreAct's annotated view fields and its clicks handler to the inflated
 * layout, following the ButterKnife Unbinder pattern. The one-argument constructor binds against
 * the activity's decor view. The two-argument constructor looks up each required id, casts it to
 * the field type and keeps the two clickable views so unbind can later detach their listeners.
 * unbind clears every bound field and listener, and it may run only once.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class PatientViewMoreAct_ViewBinding implements Unbinder {
  private PatientViewMoreAct target;

  private View viewComeBack;

  private View viewPvmIv;

  @UiThread
  public PatientViewMoreAct_ViewBinding(PatientViewMoreAct target) {
    // Binding from the decor view means each id must exist somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientViewMoreAct_ViewBinding(final PatientViewMoreAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.come_back, "field 'come_back' and method 'clicks'");
    target.come_back = Utils.castView(view, R.id.come_back, "field 'come_back'", ImageView.class);
    viewComeBack = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a rapid double
    // tap on back or search reaches clicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
    target.pvm_et = Utils.findRequiredViewAsType(source, R.id.pvm_et, "field 'pvm_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pvm_iv, "field 'pvm_iv' and method 'clicks'");
    target.pvm_iv = Utils.castView(view, R.id.pvm_iv, "field 'pvm_iv'", ImageView.class);
    viewPvmIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    target.pvm_tab = Utils.findRequiredViewAsType(source, R.id.pvm_tab, "field 'pvm_tab'", VerticalTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientViewMoreAct target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.come_back = null;
    target.title_ap = null;
    target.pvm_et = null;
    target.pvm_iv = null;
    target.pvm_tab = null;

    // Listeners are removed through the stored views, because the target's fields have already
    // been set to null above.
    viewComeBack.setOnClickListener(null);
    viewComeBack = null;
    viewPvmIv.setOnClickListener(null);
    viewPvmIv = null;
  }
}
