/*
 * Wires TreatmentFragment's ud_rv field to the RecyclerView with id ud_rv inside the given view,
 * failing if the layout lacks it, and clears that field again on unbind.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

public class TreatmentFragment_ViewBinding implements Unbinder {
  private TreatmentFragment target;

  @UiThread
  public TreatmentFragment_ViewBinding(TreatmentFragment target, View source) {
    this.target = target;

    target.ud_rv = Utils.findRequiredViewAsType(source, R.id.ud_rv, "field 'ud_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TreatmentFragment target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ud_rv = null;
  }
}
