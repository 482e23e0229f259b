/*
 * ButterKnife binding for DiagnosisReplyAct. The constructor finds the four views by id under the
 * given root and stores them in the activity's fields, and unbind sets those fields back to null.
 * Each binding supports a single unbind.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import kotyox.widget.XRoundEditText;
import kotyox.widget.XRoundTextView;

public class DiagnosisReplyAct_ViewBinding implements Unbinder {
  private DiagnosisReplyAct target;

  @UiThread
  public DiagnosisReplyAct_ViewBinding(DiagnosisReplyAct target) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiagnosisReplyAct_ViewBinding(DiagnosisReplyAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type; the field text names
    // the field in that error.
    target.app_title = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'app_title'", TextView.class);
    target.reply_txt = Utils.findRequiredViewAsType(source, R.id.reply_txt, "field 'reply_txt'", XRoundEditText.class);
    target.reply_flow = Utils.findRequiredViewAsType(source, R.id.reply_flow, "field 'reply_flow'", TagFlowLayout.class);
    target.reply_btv = Utils.findRequiredViewAsType(source, R.id.reply_btv, "field 'reply_btv'", XRoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisReplyAct target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_title = null;
    target.reply_txt = null;
    target.reply_flow = null;
    target.reply_btv = null;
  }
}
