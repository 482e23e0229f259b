/*
 * Binds a WebActivity to its layout. The constructor fills the activity's title and parent-layout
 * fields, and gives the back, finish and more views debounced click listeners that all forward to
 * the activity's clicks(View). unbind() undoes this: it clears those fields and listeners and
 * nulls the target first, so it can succeed only once.
 */
package com.hospital.osdoctor.appui.service.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View webBackView;

  private View finishView;

  private View moreView;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Using the window's decor view as the search root means the activity's content view must
    // already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing from source, and the description string names the
    // field in that error.
    target.webbar_title = Utils.findRequiredViewAsType(source, R.id.webbar_title, "field 'webbar_title'", TextView.class);
    target.web_llparent = Utils.findRequiredViewAsType(source, R.id.web_llparent, "field 'web_llparent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.web_back_iv, "method 'clicks'");
    webBackView = view;
    // The three views share one handler, so clicks must tell back, finish and more apart by the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_finish, "method 'clicks'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'clicks'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second call finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webbar_title = null;
    target.web_llparent = null;

    webBackView.setOnClickListener(null);
    webBackView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
