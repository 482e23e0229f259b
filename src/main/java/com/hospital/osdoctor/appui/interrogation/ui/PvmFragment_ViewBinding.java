/*
 * Connects a PvmFragment to its inflated layout. The constructor finds the refresh layout, the
 * count text and the recycler by id and stores them in the fragment's fields. unbind sets those
 * fields back to null. The constructor must run before unbind, and unbind may succeed only once
 * for each binding.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PvmFragment_ViewBinding implements Unbinder {
  private PvmFragment target;

  @UiThread
  public PvmFragment_ViewBinding(PvmFragment target, View source) {
    this.target = target;

    target.pvm_refresh = Utils.findRequiredViewAsType(source, R.id.pvm_refresh, "field 'pvm_refresh'", SmartRefreshLayout.class);
    target.pvm_count = Utils.findRequiredViewAsType(source, R.id.pvm_count, "field 'pvm_count'", TextView.class);
    target.pvm_recycler = Utils.findRequiredViewAsType(source, R.id.pvm_recycler, "field 'pvm_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PvmFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvm_refresh = null;
    target.pvm_count = null;
    target.pvm_recycler = null;
  }
}
