/*
 * Lists RecordList rows in item_inquiry_layout and lets PvmHolder fill the views according to the
 * type given at construction. Each bind wires two throttled clicks: the call icon hands the row to
 * the OnItemCallVideo listener, and the row body opens UserDetailAct for that row's user id.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.RecordList;
import com.hospital.osdoctor.appui.interrogation.ui.UserDetailAct;
import com.hospital.osdoctor.base.adapter.BaseRvAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class PvmAdapter extends BaseRvAdapter<RecordList, PvmHolder> {

    public PvmAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected PvmHolder onCreateHolder(ViewGroup parent, int viewType) {
        return PvmHolder.newsInstance(parent, getItemLayoutID(viewType));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindData(PvmHolder holder, int position, RecordList data) {
        holder.setPvmDatas(context, data, type);
        // throttleFirst lets one click per second through, so a quick double tap fires once.
        RxView.clicks(holder.iv_call).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (onItemCallVideo != null) {
                onItemCallVideo.onCall(data);
            }
        });
        RxView.clicks(holder.in_ll).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            UserDetailAct.newsInstance(context, data.getUserId());
        });
    }

    /**
     * Null until setOnItemCallVideo is called; taps on the call icon do nothing before then.
     */
    private OnItemCallVideo onItemCallVideo;

    public void setOnItemCallVideo(OnItemCallVideo onItemCallVideo) {
        this.onItemCallVideo = onItemCallVideo;


    }

    /**
     * Passed unchanged to PvmHolder.setPvmDatas, where 1 and 2 select different icon and label
     * sets.
     */
    private int type;

    @Override
    protected int getItemLayoutID(int viewType) {
        return R.layout.item_inquiry_layout;
    }
}
