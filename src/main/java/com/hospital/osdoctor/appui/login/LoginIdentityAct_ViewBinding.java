/*
 * Binds the six view fields of LoginIdentityAct to views found under a root view, and sends
 * back-arrow clicks to target.clicks(). The back view is also kept in blackBackView so unbind can
 * detach its listener. unbind nulls every field it set and throws if called a second time.
 */
package com.hospital.osdoctor.appui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

import kotyox.widget.XRoundRelativeLayout;

public class LoginIdentityAct_ViewBinding implements Unbinder {
  private LoginIdentityAct target;

  private View blackBackView;

  @UiThread
  public LoginIdentityAct_ViewBinding(LoginIdentityAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginIdentityAct_ViewBinding(final LoginIdentityAct target, View source) {
    this.target = target;

    View view;
    // Found once and then cast, because the same view both fills black_back and gets the click
    // listener; the message names the field and the method for the missing-view error.
    view = Utils.findRequiredView(source, R.id.black_back, "field 'black_back' and method 'clicks'");
    target.black_back = Utils.castView(view, R.id.black_back, "field 'black_back'", ImageView.class);
    blackBackView = view;
    // The debouncing listener lets one click reach doClick and ignores rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clicks();
      }
    });
    target.black_title = Utils.findRequiredViewAsType(source, R.id.black_title, "field 'black_title'", TextView.class);
    target.xr_cun = Utils.findRequiredViewAsType(source, R.id.xr_cun, "field 'xr_cun'", XRoundRelativeLayout.class);
    target.cun_iv = Utils.findRequiredViewAsType(source, R.id.cun_iv, "field 'cun_iv'", ImageView.class);
    target.xr_feicun = Utils.findRequiredViewAsType(source, R.id.xr_feicun, "field 'xr_feicun'", XRoundRelativeLayout.class);
    target.fei_cun_iv = Utils.findRequiredViewAsType(source, R.id.fei_cun_iv, "field 'fei_cun_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginIdentityAct target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.black_back = null;
    target.black_title = null;
    target.xr_cun = null;
    target.cun_iv = null;
    target.xr_feicun = null;
    target.fei_cun_iv = null;

    // Removing the listener drops the anonymous class's hold on target, so the view no longer
    // keeps the activity reachable.
    blackBackView.setOnClickListener(null);
    blackBackView = null;
  }
}
