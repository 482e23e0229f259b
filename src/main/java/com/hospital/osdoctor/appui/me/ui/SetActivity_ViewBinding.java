/*
 * Connects SetActivity's fields to the views in its layout by id. It attaches debouncing click
 * listeners for the four views the activity handles in click(). One constructor uses the
 * activity's decor view as the lookup root; the other takes any root view. unbind() nulls the
 * target's fields, removes the listeners and can run only once.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hospital.osdoctor.R;
import com.suke.widget.SwitchButton;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. Clearing it makes a second unbind call throw.
   */
  private SetActivity target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  private View appBackView;

  private View destroyLlView;

  private View logoutView;

  private View pbView;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Looks up views from the window's decor view, so this must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the root. The description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.app_back, "field 'app_back' and method 'click'");
    target.app_back = Utils.castView(view, R.id.app_back, "field 'app_back'", ImageView.class);
    appBackView = view;
    // DebouncingOnClickListener drops a click that follows another one immediately, then forwards
    // the view to SetActivity.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.app_title = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'app_title'", TextView.class);
    target.set_message_rl = Utils.findRequiredViewAsType(source, R.id.set_message_rl, "field 'set_message_rl'", RelativeLayout.class);
    target.set_phone_tv = Utils.findRequiredViewAsType(source, R.id.set_phone_tv, "field 'set_phone_tv'", TextView.class);
    target.set_info_rl = Utils.findRequiredViewAsType(source, R.id.set_info_rl, "field 'set_info_rl'", RelativeLayout.class);
    target.set_phone_rl = Utils.findRequiredViewAsType(source, R.id.set_phone_rl, "field 'set_phone_rl'", RelativeLayout.class);
    target.set_yins_rl = Utils.findRequiredViewAsType(source, R.id.set_yins_rl, "field 'set_yins_rl'", RelativeLayout.class);
    target.set_about_rl = Utils.findRequiredViewAsType(source, R.id.set_about_rl, "field 'set_about_rl'", RelativeLayout.class);
    target.set_workt = Utils.findRequiredViewAsType(source, R.id.set_workt, "field 'set_workt'", TextView.class);
    target.set_switch = Utils.findRequiredViewAsType(source, R.id.set_switch, "field 'set_switch'", SwitchButton.class);
    target.set_app_check = Utils.findRequiredViewAsType(source, R.id.set_app_check, "field 'set_app_check'", RelativeLayout.class);
    target.tv_appname = Utils.findRequiredViewAsType(source, R.id.tv_appname, "field 'tv_appname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dm_destroy_ll, "field 'dm_destroy_ll' and method 'click'");
    target.dm_destroy_ll = Utils.castView(view, R.id.dm_destroy_ll, "field 'dm_destroy_ll'", LinearLayout.class);
    destroyLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // set_logout and set_pb have no field in SetActivity. They are looked up only to attach click
    // listeners, so nothing is assigned to the target.
    view = Utils.findRequiredView(source, R.id.set_logout, "method 'click'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_pb, "method 'click'");
    pbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // Guards against double unbinding. target is nulled first, so a repeated call fails here
    // before touching any views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer refers to these views after unbinding.
    target.app_back = null;
    target.app_title = null;
    target.set_message_rl = null;
    target.set_phone_tv = null;
    target.set_info_rl = null;
    target.set_phone_rl = null;
    target.set_yins_rl = null;
    target.set_about_rl = null;
    target.set_workt = null;
    target.set_switch = null;
    target.set_app_check = null;
    target.tv_appname = null;
    target.dm_destroy_ll = null;

    // Listeners are detached before the references are dropped, so the views stop forwarding
    // clicks to the activity.
    appBackView.setOnClickListener(null);
    appBackView = null;
    destroyLlView.setOnClickListener(null);
    destroyLlView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    pbView.setOnClickListener(null);
    pbView = null;
  }
}
