/*
 * Binds inquiry records into rows and leaves field display to InquiryHolder. It adds two throttled
 * taps: the call icon hands the record to an optional listener, and tapping the row opens the user
 * detail screen for the record's user id.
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

public class InquiryAdapter extends BaseRvAdapter<RecordList, InquiryHolder> {
    private OnItemCallVideo onItemCallVideo;
    public InquiryAdapter(Context context){
        super(context);
    }
    @Override
    protected InquiryHolder onCreateHolder(ViewGroup parent, int viewType) {
        return InquiryHolder.newInstance(parent,getItemLayoutID(viewType));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindData(InquiryHolder holder, int position, RecordList list) {
        holder.setInquiry(context,list);
        // Only the first tap in each one-second window gets through; the listener is checked at
        // tap time, so a null listener simply ignores the tap.
        RxView.clicks(holder.iv_call)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {if(onItemCallVideo != null){
                    onItemCallVideo.onCall(list);
                }
        });
        // The record's user id is captured when the row is bound.
        RxView.clicks(holder.in_ll)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> UserDetailAct.newsInstance(context,list.getUserId()));
    }
    public void setOnItemCallVideo(OnItemCallVideo onItemCallVideo){
        this.onItemCallVideo = onItemCallVideo;
    }
    @Override
    protected int getItemLayoutID(int viewType) {
        return R.layout.item_inquiry_layout;
    }
}
