/*
 * Binds the one RecyclerView of MissCallFragment from the given view and clears it on unbind; the
 * lookup throws if the id is missing, and a second unbind throws.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

public class MissCallFragment_ViewBinding implements Unbinder {
  private MissCallFragment target;

  @UiThread
  public MissCallFragment_ViewBinding(MissCallFragment target, View source) {
    this.target = target;

    target.miss_rv = Utils.findRequiredViewAsType(source, R.id.miss_rv, "field 'miss_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissCallFragment target = this.target;
    // A null target means the binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.miss_rv = null;
  }
}
