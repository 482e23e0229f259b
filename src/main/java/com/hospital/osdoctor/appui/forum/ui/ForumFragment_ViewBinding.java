/*
 * Binds ForumFragment's four view fields to views found by id in the given root view, and clears
 * them again on unbind. The constructor fails if a required view is missing or has another type,
 * and unbind may only be called once.
 */
package com.hospital.osdoctor.appui.forum.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.hospital.osdoctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ForumFragment_ViewBinding implements Unbinder {
  private ForumFragment target;

  @UiThread
  public ForumFragment_ViewBinding(ForumFragment target, View source) {
    this.target = target;

    target.title_ap = Utils.findRequiredViewAsType(source, R.id.title_ap, "field 'title_ap'", TextView.class);
    target.forum_layout = Utils.findRequiredViewAsType(source, R.id.forum_layout, "field 'forum_layout'", SmartRefreshLayout.class);
    target.forum_banner = Utils.findRequiredViewAsType(source, R.id.forum_banner, "field 'forum_banner'", BGABanner.class);
    target.forum_rv = Utils.findRequiredViewAsType(source, R.id.forum_rv, "field 'forum_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binder no longer holds the fragment after unbinding.
    this.target = null;

    target.title_ap = null;
    target.forum_layout = null;
    target.forum_banner = null;
    target.forum_rv = null;
  }
}
