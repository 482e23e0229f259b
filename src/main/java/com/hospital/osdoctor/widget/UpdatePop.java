/*
 * Shows an app update notice in a centred dialog that neither an outside tap nor the back key
 * closes. setContent must be called before showing. It fills in the version name and the
 * scrollable update notes, decides whether the later button appears, and wires both buttons. Each
 * button dismisses the popup and then passes the update's version code to the matching
 * OnAppUpdateListener method.
 */
package com.hospital.osdoctor.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.me.bean.AppUpdate;

import kotyox.widget.XRoundTextView;

import razerdp.basepopup.BasePopupWindow;

/**
 * 作用：版本更新
 */

public class UpdatePop extends BasePopupWindow {
    private TextView app_vname,app_content;
    private XRoundTextView app_btv_next,app_btv_ok;
    private OnAppUpdateListener onAppUpdateListener;
    public UpdatePop(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.app_update);
        // With outside taps and the back key disabled, the user can close the dialog only through
        // its buttons, so a forced update leaves just the update button.
        setOutSideDismiss(false);
        setBackPressEnable(false);
        byId();
    }

    public UpdatePop setContent(AppUpdate appUpdate){
       getContent(appUpdate);
       return this;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.app_pop_update);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultAlphaAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }

    private void byId() {
        app_vname = (TextView) findViewById(R.id.app_vname);
        app_content = (TextView) findViewById(R.id.app_content);

        app_btv_next = (XRoundTextView) findViewById(R.id.app_btv_next);
        app_btv_ok = (XRoundTextView) findViewById(R.id.app_btv_ok);
    }

    private void getContent(AppUpdate appUpdate) {

        // An isForce of 0 shows the later button; any other value hides it.
        if (appUpdate.getIsForce()==0) app_btv_next.setVisibility(View.VISIBLE);
        else app_btv_next.setVisibility(View.GONE);

        app_vname.setText(appUpdate.getDeviceName());

        // ScrollingMovementMethod lets long update notes scroll within the TextView.
        app_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        app_content.setText(appUpdate.getUpdateInfo());

        app_btv_next.setOnClickListener(v -> {
            dismiss();
            if(onAppUpdateListener!=null) onAppUpdateListener.onNext(appUpdate.getDeviceVersion());
        });

        app_btv_ok.setOnClickListener(v -> {
            dismiss();
            if(onAppUpdateListener!=null) onAppUpdateListener.onUpdate(appUpdate.getDeviceVersion());
        });
    }

    public void setOnAppUpdateListener(OnAppUpdateListener onAppUpdateListener) {
        this.onAppUpdateListener = onAppUpdateListener;
    }

    public interface OnAppUpdateListener{
        void onNext(int versionCode);
        void onUpdate(int versionCode);
    }
}
