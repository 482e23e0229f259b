/*
 * Bottom-sheet, single-column picker used for either a department list or a rank list. Whichever
 * of setDepart or setRank is called fills the wheel and binds the confirm button for that list.
 * posit tracks the wheel's current index. Confirm dismisses and reports the selected entry's name
 * and id through OnHospAddress. Confirm clicks are throttled to the first in each second, so a
 * double tap reports only once.
 */
package com.hospital.osdoctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.bean.DoctorDepart;
import com.hospital.osdoctor.appui.login.bean.DoctorRankV;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 医院职称弹窗
 */
public class HospitalPop extends BasePopupWindow {
    private TextView whe_ok;
    private TextView whe_cle;
    private WheelPicker whe_adrs;
    /**
     * Index into the list most recently set; it starts at the wheel's current position and follows
     * each selection.
     */
    private int posit;
    private OnHospAddress onHospAddress;

    public HospitalPop(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);/*设置弹窗位置*/
        byViewId();
    }

    public HospitalPop setDepart(List<DoctorDepart> doctorDeparts) {
        onDepart(doctorDeparts);
        return this;
    }

    public HospitalPop setRank(List<DoctorRankV> doctorRankVS) {
        onRank(doctorRankVS);
        return this;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.address_pop_layout);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 300);
    }

    private void byViewId() {
        whe_cle = findViewById(R.id.whe_cle);
        whe_ok = findViewById(R.id.whe_ok);
        whe_adrs = findViewById(R.id.whe_adrs);
        whe_cle.setOnClickListener(view -> dismiss());
    }

    @SuppressLint("CheckResult")
    private void onDepart(List<DoctorDepart> list) {
        whe_adrs.setData(list);
        posit = whe_adrs.getCurrentItemPosition();
        // The lambda parameter shadows the field, so this.posit is needed to store it.
        whe_adrs.setOnItemSelectedListener((picker, item, posit) -> this.posit = posit);

        // throttleFirst passes the first click and drops any others for one second. The subscriber
        // captures this method's list, so confirm reads names and ids from the same list the wheel
        // shows.
        RxView.clicks(whe_ok)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    dismiss();
                    if (onHospAddress != null) {
                        onHospAddress.onAddress(list.get(posit).getName(), list.get(posit).getId());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void onRank(List<DoctorRankV> list) {
        // Same steps as onDepart, but for DoctorRankV entries; both report through the same
        // listener method.
        whe_adrs.setData(list);
        posit = whe_adrs.getCurrentItemPosition();
        whe_adrs.setOnItemSelectedListener((picker, item, posit) -> this.posit = posit);

        RxView.clicks(whe_ok)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    dismiss();
                    if (onHospAddress != null) {
                        onHospAddress.onAddress(list.get(posit).getName(), list.get(posit).getId());
                    }
                });
    }

    public void setOnHospAddress(OnHospAddress onHospAddress) {
        this.onHospAddress = onHospAddress;
    }

    public interface OnHospAddress {
        void onAddress(String name, int id);
    }
}
