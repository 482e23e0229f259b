/*
 * Binds the views of a DoctorInfoActivity layout into the activity's fields and sends back-button
 * clicks to the activity's click method. Each view is looked up by id under a source view and cast
 * to its field's type. unbind undoes this once: it nulls every bound field, detaches the back
 * button's listener and forgets the target, so a second call throws.
 */
package com.hospital.osdoctor.appui.interrogation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.raphets.roundimageview.RoundImageView;

public class DoctorInfoActivity_ViewBinding implements Unbinder {
  private DoctorInfoActivity target;

  private View appBackView;

  @UiThread
  public DoctorInfoActivity_ViewBinding(DoctorInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorInfoActivity_ViewBinding(final DoctorInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when no view with this id exists under source; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.app_back, "field 'app_back' and method 'click'");
    target.app_back = Utils.castView(view, R.id.app_back, "field 'app_back'", ImageView.class);
    // Kept so that unbind can remove the click listener later.
    appBackView = view;
    // The debouncing listener ignores extra clicks that arrive in quick succession, so rapid taps
    // do not call click repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.doct_refsh = Utils.findRequiredViewAsType(source, R.id.doct_refsh, "field 'doct_refsh'", SmartRefreshLayout.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", TagFlowLayout.class);
    target.doct_head = Utils.findRequiredViewAsType(source, R.id.doct_head, "field 'doct_head'", RoundImageView.class);
    target.doct_hos = Utils.findRequiredViewAsType(source, R.id.doct_hos, "field 'doct_hos'", TextView.class);
    target.doct_name = Utils.findRequiredViewAsType(source, R.id.doct_name, "field 'doct_name'", TextView.class);
    target.info_agotv = Utils.findRequiredViewAsType(source, R.id.info_agotv, "field 'info_agotv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorInfoActivity target = this.target;
    // Clearing target first makes unbind single-use; a repeated call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_back = null;
    target.recycler = null;
    target.doct_refsh = null;
    target.flowlayout = null;
    target.doct_head = null;
    target.doct_hos = null;
    target.doct_name = null;
    target.info_agotv = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    appBackView.setOnClickListener(null);
    appBackView = null;
  }
}
