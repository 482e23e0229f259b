/*
 * Looks up the bottom tab bar (R.id.main_tab) and stores it in MainActivity.main_tab, searching
 * either the window's decor view or a given source view; unbind clears that field again. The
 * lookup throws if the view is missing, so binding must run on the UI thread after the layout is
 * set.
 */
package com.hospital.osdoctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hospital.osdoctor.bottomnavigation.BottomBar;

/**
 * Binds MainActivity's bottom tab bar.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.main_tab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'main_tab'", BottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_tab = null;
  }
}
