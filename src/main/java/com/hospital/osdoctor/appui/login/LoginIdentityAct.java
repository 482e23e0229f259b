/*
 * Identity choice screen shown before registration. initAct reveals the back arrow and title, then
 * subscribes to clicks on the two round layouts. A click marks one icon on and the other off, then
 * opens NonOrVillageRegisterAct with the identity code 1 or 2 in a Bundle under "identity". The
 * back arrow finishes the activity. The view fields are filled through @BindView.
 */
package com.hospital.osdoctor.appui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.utils.IntentUtil;
import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import kotyox.widget.XRoundRelativeLayout;

public class LoginIdentityAct extends BaseActivity {

    @BindView(R.id.cun_iv)
    ImageView cun_iv;
    @BindView(R.id.xr_cun)
    XRoundRelativeLayout xr_cun;
    @BindView(R.id.fei_cun_iv)
    ImageView fei_cun_iv;
    @BindView(R.id.xr_feicun)
    XRoundRelativeLayout xr_feicun;
    @BindView(R.id.black_back)
    ImageView black_back;
    @BindView(R.id.black_title)
    TextView black_title;

    @Override
    protected void setStatusBar() {
        // A statusBarAlpha of 0 adds no darkening over the white color; light mode keeps the
        // status bar icons readable on it.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white_color), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.log_identity_layout;
    }

    @Override
    protected void initAct(Bundle savedInstanceState) {
        black_back.setVisibility(View.VISIBLE);
        black_title.setVisibility(View.VISIBLE);
        black_title.setText("身份选择");
        // Needs the bound views, since it subscribes to click streams on xr_cun and xr_feicun.
        onNext();
    }

    @SuppressLint("CheckResult")
    private void onNext() {
        // throttleFirst lets the first click through and drops further clicks within one second,
        // so a double tap opens one register screen, not two.
        RxView.clicks(xr_cun)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onGo(1));
        RxView.clicks(xr_feicun)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onGo(2));
    }

    /**
     * Any value other than 1 takes the else branch; for example, onGo(2) lights fei_cun_iv and
     * clears cun_iv.
     */
    private void onGo(int identity) {
        // 1 村医  2 非村医
        if (identity == 1) {
            cun_iv.setImageResource(R.mipmap.circle_on);
            fei_cun_iv.setImageResource(R.mipmap.circle_none);
        } else {
            fei_cun_iv.setImageResource(R.mipmap.circle_on);
            cun_iv.setImageResource(R.mipmap.circle_none);
        }
        // The code travels to NonOrVillageRegisterAct in this Bundle under the key "identity".
        Bundle bundle = new Bundle();
        bundle.putInt("identity", identity);
        IntentUtil.toActivity(this, bundle, NonOrVillageRegisterAct.class);
    }


    /**
     * Reached through the listener that LoginIdentityAct_ViewBinding sets on the back arrow.
     */
    @OnClick(R.id.black_back)
    public void clicks() {
        finish();
    }
}
