/*
 * Shows a bottom sheet with a single wheel of hospitals and reports the chosen hospital's id and
 * name. The constructor places it at the bottom and binds the cancel and confirm views. setData
 * must be called before showing, because it fills the wheel and wires the confirm button. The
 * wheel's selection listener keeps hpos up to date. Confirm then dismisses the popup and passes
 * data.get(hpos) to the OnAddressListener, if one is set.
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
import com.hospital.osdoctor.appui.login.bean.DoctorHospitalV;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 作用：选择医院
 */

public class SortHospitalPop extends BasePopupWindow {
    private TextView sort_cle,sort_ok;
    private WheelPicker sort_hp;
    /**
     * Index into the list last given to setData; it starts at the wheel's selected position and
     * then follows selection changes.
     */
    private int hpos;
    private OnAddressListener onAddressListener;
    public SortHospitalPop(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        byViewId();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.sort_hospital_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 300);
    }

    public SortHospitalPop setData(List<DoctorHospitalV> data){
        getHospital(data);
        return this;
    }

    private void byViewId() {
        sort_cle = (TextView) findViewById(R.id.sort_cle);
        sort_ok = (TextView) findViewById(R.id.sort_ok);
        sort_hp = (WheelPicker) findViewById(R.id.sort_hp);

        sort_cle.setOnClickListener(v -> dismiss());
    }

    @SuppressLint("CheckResult")
    private void getHospital(List<DoctorHospitalV> data){
        sort_hp.setData(data);
        hpos=sort_hp.getSelectedItemPosition();
        sort_hp.setOnItemSelectedListener((picker, item, position) -> hpos=position);
        sort_ok.setOnClickListener(v -> {
            dismiss();
            // An empty list produces no callback, which also keeps data.get(hpos) from being
            // called on an empty list.
            if(data.size()>0&&onAddressListener!=null){
                onAddressListener.onAddress(data.get(hpos).getId(),data.get(hpos).getName());
            }
        });
    }

    public void setOnAddressListener(OnAddressListener onAddressListener) {
        this.onAddressListener = onAddressListener;
    }

    public interface OnAddressListener{
        void onAddress(int id, String name);
    }
}
