/*
 * Finds six views of LoginActivity's layout and stores them in that activity's fields, and clears
 * those fields again in unbind. The one-argument constructor passes the window's decor view as the
 * search root to the two-argument one. unbind works once per binding and throws if called again.
 */
package com.hospital.osdoctor.appui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;

import kotyox.widget.XRoundEditText;
import kotyox.widget.XRoundTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent under source or the view has another
    // type; the quoted text names the field in that error.
    target.phone_etxt = Utils.findRequiredViewAsType(source, R.id.phone_etxt, "field 'phone_etxt'", XRoundEditText.class);
    target.code_etxt = Utils.findRequiredViewAsType(source, R.id.code_etxt, "field 'code_etxt'", XRoundEditText.class);
    target.sendcode_tv = Utils.findRequiredViewAsType(source, R.id.sendcode_tv, "field 'sendcode_tv'", TextView.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.loginTv, "field 'loginTv'", XRoundTextView.class);
    target.xy_text = Utils.findRequiredViewAsType(source, R.id.xy_text, "field 'xy_text'", TextView.class);
    target.yisheng_text = Utils.findRequiredViewAsType(source, R.id.yisheng_text, "field 'yisheng_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before nulling the field means a second unbind sees null and
    // reaches the throw.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_etxt = null;
    target.code_etxt = null;
    target.sendcode_tv = null;
    target.loginTv = null;
    target.xy_text = null;
    target.yisheng_text = null;
  }
}
