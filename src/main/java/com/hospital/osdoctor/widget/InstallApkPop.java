/*
 * Centered, non-cancellable prompt to install an app package from a file path. setInstall must run
 * before showing, since it binds both buttons. Install dismisses and hands the path to
 * AppUtils.installApp. When cancelling is allowed, cancel dismisses and stores updateValue in
 * shared preferences under the key AppUpdate.
 */
package com.hospital.osdoctor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 安装包提示
 */
public class InstallApkPop extends BasePopupWindow {
    private TextView ins_cancel;
    private View ins_line;
    private TextView ins_ok;

    public InstallApkPop(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setBackground(R.color.app_update);
        // Outside touch and the back key are off, so when the cancel button is hidden, install is
        // the only way out.
        setOutSideDismiss(false);
        setBackPressEnable(false);
        byId();
    }

    public InstallApkPop setInstall(int isForce, String mPath, int updateValue) {
        linkNow(isForce, mPath, updateValue);
        return this;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.install_apk_pop);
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
        ins_cancel = findViewById(R.id.ins_cancel);
        ins_line = findViewById(R.id.ins_line);
        ins_ok = findViewById(R.id.ins_ok);
    }

    private void linkNow(int isForce, final String mPath, final int updateValue) {
        // Only isForce == 0 shows the cancel button and divider. Any other value hides them,
        // leaving install as the only choice.
        if (isForce == 0) {
            ins_cancel.setVisibility(View.VISIBLE);
            ins_line.setVisibility(View.VISIBLE);
            ins_cancel.setOnClickListener(view -> {
                dismiss();
                // This value is written only on cancel; installing leaves it untouched.
                SPUtils.getInstance().put("AppUpdate", updateValue);
            });
        } else {
            ins_cancel.setVisibility(View.GONE);
            ins_line.setVisibility(View.GONE);
        }
        // Bound in both modes; a repeat setInstall call replaces the earlier listeners.
        ins_ok.setOnClickListener(view -> {
            dismiss();
            AppUtils.installApp(mPath);
        });
    }

}
