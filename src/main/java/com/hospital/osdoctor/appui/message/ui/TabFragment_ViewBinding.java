/*
 * Finds tab_tv and tab_rv under the fragment's root view, assigns them to TabFragment, and nulls
 * both again in unbind(). No listeners are set, so unbind() only clears the two fields. A second
 * call throws because target is already null.
 */
package com.hospital.osdoctor.appui.message.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  /**
   * Takes an explicit root view because a fragment has no window of its own to search.
   */
  @UiThread
  public TabFragment_ViewBinding(TabFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if either view is missing under source or has the wrong class.
    target.tab_tv = Utils.findRequiredViewAsType(source, R.id.tab_tv, "field 'tab_tv'", TextView.class);
    target.tab_rv = Utils.findRequiredViewAsType(source, R.id.tab_rv, "field 'tab_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_tv = null;
    target.tab_rv = null;
  }
}
