/*
 * Binds TabFollowUpFragment's trecy recycler and empty_iv image by id from the inflated layout.
 * unbind nulls both fields and drops the fragment reference. The constructor must run first, and
 * unbind may succeed only once.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

public class TabFollowUpFragment_ViewBinding implements Unbinder {
  private TabFollowUpFragment target;

  @UiThread
  public TabFollowUpFragment_ViewBinding(TabFollowUpFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails here instead of leaving
    // a null field.
    target.trecy = Utils.findRequiredViewAsType(source, R.id.trecy, "field 'trecy'", RecyclerView.class);
    target.empty_iv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'empty_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFollowUpFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trecy = null;
    target.empty_iv = null;
  }
}
