/*
 * Copies the five views that LeaveMessageAct uses from its layout into its fields, and sets them
 * back to null on unbind. Lookups throw if an id is missing or names a view of another type, so
 * binding must happen after the content view is set; a second unbind throws.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

import kotyox.widget.XRoundTextView;

public class LeaveMessageAct_ViewBinding implements Unbinder {
  private LeaveMessageAct target;

  /**
   * With only the activity given, the window's decor view is the root searched, and it holds the
   * content view.
   */
  @UiThread
  public LeaveMessageAct_ViewBinding(LeaveMessageAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveMessageAct_ViewBinding(LeaveMessageAct target, View source) {
    this.target = target;

    target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
    target.leave_et = Utils.findRequiredViewAsType(source, R.id.leave_et, "field 'leave_et'", EditText.class);
    target.leave_rv = Utils.findRequiredViewAsType(source, R.id.leave_rv, "field 'leave_rv'", RecyclerView.class);
    target.leave_drop = Utils.findRequiredViewAsType(source, R.id.leave_drop, "field 'leave_drop'", XRoundTextView.class);
    target.leave_ok = Utils.findRequiredViewAsType(source, R.id.leave_ok, "field 'leave_ok'", XRoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveMessageAct target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_ap = null;
    target.leave_et = null;
    target.leave_rv = null;
    target.leave_drop = null;
    target.leave_ok = null;
  }
}
