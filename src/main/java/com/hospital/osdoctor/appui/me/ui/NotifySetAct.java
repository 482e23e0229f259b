/*
 * Shows an in-app notification switch, stored under the preference key IsNotiCheck with true as
 * the default and saved on each toggle. A second row opens NotiSetPop only when CheckNotifyUtils
 * reports that system notifications are off. Back and that row share one click handler.
 */
package com.hospital.osdoctor.appui.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.base.BaseActivity;
import com.hospital.osdoctor.utils.CheckNotifyUtils;
import com.hospital.osdoctor.widget.NotiSetPop;
import com.suke.widget.SwitchButton;

/**
 * 说明：消息设置
 */

public class NotifySetAct extends BaseActivity {
    @BindView(R.id.app_back)
    ImageView app_back;
    @BindView(R.id.app_title)
    TextView app_title;
    @BindView(R.id.not_switch)
    SwitchButton not_switch;
    /**
     * Read once at start. The switch listener writes to preferences directly and does not update
     * this field.
     */
    private boolean isNotiCheck;

    @Override
    protected void initAct(Bundle savedInstanceState) {
        app_back.setVisibility(View.VISIBLE);
        app_title.setVisibility(View.VISIBLE);
        app_title.setText("消息设置");
        // With the true default, the switch shows as on until the user first turns it off.
        isNotiCheck = SPUtils.getInstance().getBoolean("IsNotiCheck", true);
        not_switch.setChecked(isNotiCheck);
        not_switch.setOnCheckedChangeListener((view, isChecked) -> {
            not_switch.setChecked(isChecked);
            SPUtils.getInstance().put("IsNotiCheck", isChecked);
        });

    }

    @OnClick({R.id.app_back, R.id.noti_wb})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.noti_wb:
                if(!CheckNotifyUtils.checkNotifySetting(this))//检测手机是否开启消息通知
                {
                    NotiSetPop notiSetPop=new NotiSetPop(this);
                    notiSetPop.showPopupWindow();

                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_notifyset;
    }

}
