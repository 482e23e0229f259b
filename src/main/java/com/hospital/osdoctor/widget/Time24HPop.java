/*
 * Lets the user pick a 24-hour time range on four wheels: start hour, start minute, end hour and
 * end minute. The hour and minute label lists are built at construction, emptied in onDismiss and
 * rebuilt by initData. onSelect calls initData to fill the wheels, set their starting positions
 * and wire the confirm button. Each wheel's listener writes its index into owPos, twPos, thPos or
 * foPos. Confirm checks that the start comes before the end, then reports both a formatted string
 * and the four indices to OnSelectedTimeListener.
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
import com.hospital.osdoctor.utils.XToast;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * 作用：选择24h制时间段
 */

public class Time24HPop extends BasePopupWindow {
    private TextView t24_no,t24_ko;
    private WheelPicker t24_wone,t24_wtwo,t24_wthr,t24_wfo;
    /**
     * Zero-padded hour labels "00" to "23", shared by the start and end hour wheels.
     */
    private List<String> hList=new ArrayList<>();
    private List<String> mList=new ArrayList<>();
    private OnSelectedTimeListener onSelectedTimeListener;
    /**
     * Current indices of the start-hour, start-minute, end-hour and end-minute wheels, in that
     * order.
     */
    private int owPos,twPos,thPos,foPos;

    public Time24HPop(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        byViewId();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.time24h_pop_lay);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 300);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (hList!=null){
            hList.clear();
        }
        if (mList!=null){
            mList.clear();
        }
    }

    /**
     * startHour and endHour are positions 0 to 23, startMinute and endMinute 0 to 59. As the
     * lists start at "00", a position equals its hour or minute value.
     */
    public Time24HPop onSelect(int startHour,int startMinute,int endHour,int endMinute){
        initData(startHour,startMinute,endHour,endMinute);
        return this;
    }

    private void byViewId() {
        t24_no = (TextView) findViewById(R.id.t24_no);
        t24_ko = (TextView) findViewById(R.id.t24_ko);

        t24_wone = (WheelPicker) findViewById(R.id.t24_wone);
        t24_wtwo = (WheelPicker) findViewById(R.id.t24_wtwo);
        t24_wthr = (WheelPicker) findViewById(R.id.t24_wthr);
        t24_wfo = (WheelPicker) findViewById(R.id.t24_wfo);

        // Filled here at construction so the lists are ready for the first onSelect; the emptiness
        // check in initData then skips rebuilding them.
        getH24List();
        getM60List();

        t24_no.setOnClickListener(v -> dismiss());
    }
    //初始化时间段
    @SuppressLint("CheckResult")
    private void initData(int startHour,int startMinute,int endHour,int endMinute) {
        // onDismiss empties the lists, so a popup shown again fills them anew.
        if (hList.isEmpty()) {
            // getH24List and getM60List append to the lists, so they run only when the lists are
            // empty; otherwise each call would add a second copy of every label.
            getH24List();
            getM60List();
        }
        t24_wone.setData(hList);
        t24_wone.setSelectedItemPosition(startHour);
        // Read the position back from the wheel rather than using startHour, so the stored index
        // matches what the wheel actually shows.
        owPos=t24_wone.getCurrentItemPosition();
        t24_wone.setOnItemSelectedListener((picker, o, position) -> owPos=position);

        t24_wtwo.setData(mList);
        t24_wtwo.setSelectedItemPosition(startMinute);
        twPos=t24_wtwo.getCurrentItemPosition();
        t24_wtwo.setOnItemSelectedListener((picker, o, position) -> twPos=position);

        t24_wthr.setData(hList);
        t24_wthr.setSelectedItemPosition(endHour);
        thPos=t24_wthr.getCurrentItemPosition();
        t24_wthr.setOnItemSelectedListener((picker, o, position) -> thPos=position);

        t24_wfo.setData(mList);
        t24_wfo.setSelectedItemPosition(endMinute);
        foPos=t24_wfo.getCurrentItemPosition();
        t24_wfo.setOnItemSelectedListener((picker, o, position) -> foPos=position);
        //点击选择
        RxView.clicks(t24_ko)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
            // A start hour later than the end hour is rejected with a toast, and the popup stays
            // open. Labels are parsed back to numbers, so "10" against "09" compares 10 > 9.
            if (Integer.valueOf(hList.get(owPos))>Integer.valueOf(hList.get(thPos))){
                XToast.showToast("请正确选择时间段！");
            }else if (Integer.valueOf(hList.get(owPos))==Integer.valueOf(hList.get(thPos))){
                // Within the same hour the start minute must be strictly less than the end minute:
                // 09:30 to 09:15 and 09:30 to 09:30 are both rejected, while 09:15 to 09:30
                // passes.
                if (Integer.valueOf(mList.get(twPos))>=Integer.valueOf(mList.get(foPos))){
                    XToast.showToast("请正确选择时间段！");
                }else {
                    dismiss();
                    if (onSelectedTimeListener!=null){
                        // The string joins the labels with tab, hyphen, tab, so 09:15 to 09:30
                        // gives "09:15\t-\t09:30"; onGroupPosition then receives the raw indices.
                        onSelectedTimeListener.onSelect(hList.get(owPos)+":"+mList.get(twPos)+"\t-\t"+hList.get(thPos)+":"+mList.get(foPos));
                        onSelectedTimeListener.onGroupPosition(owPos,twPos,thPos,foPos);
                    }
                }
            }else {
                // When the end hour is later than the start hour, any minutes are accepted, e.g.
                // 09:50 to 10:05.
                dismiss();
                if (onSelectedTimeListener!=null){
                    onSelectedTimeListener.onSelect(hList.get(owPos)+":"+mList.get(twPos)+"\t-\t"+hList.get(thPos)+":"+mList.get(foPos));
                    onSelectedTimeListener.onGroupPosition(owPos,twPos,thPos,foPos);
                }
            }
        });
    }
    //获取小时时间集合
    private void getH24List(){
        for (int i=0;i<24;i++){
            // Single digits get a leading zero, so 7 becomes "07" and 15 stays "15"; index i holds
            // the label for value i.
            if (i<10){
                hList.add("0"+i);
            }else {
                hList.add(String.valueOf(i));
            }
        }
    }
    //获取分钟时间集合
    private void getM60List(){
        for (int i=0;i<60;i++){
            if (i<10){
                mList.add("0"+i);
            }else {
                mList.add(String.valueOf(i));
            }
        }
    }

    public void setOnSelectedTimeListener(OnSelectedTimeListener onSelectedTimeListener) {
        this.onSelectedTimeListener = onSelectedTimeListener;
    }

    public interface OnSelectedTimeListener{
        void onSelect(String time);

        void onGroupPosition(int startHour,int startMinute,int endHour,int endMinute);
    }
}
