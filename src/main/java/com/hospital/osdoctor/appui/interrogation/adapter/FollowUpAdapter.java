/*
 * Binds follow-up records into rows of the inquiry row layout and leaves field display to
 * FollowUpHolder. It also wires two throttled taps: the call icon reports the record to an
 * optional listener, and tapping the row opens the user detail screen for the record's user id.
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

public class FollowUpAdapter extends BaseRvAdapter<RecordList,FollowUpHolder> {

    private OnItemCallVideo onItemCallVideo;
    public FollowUpAdapter(Context context){
        super(context);
    }
    @Override
    protected FollowUpHolder onCreateHolder(ViewGroup parent, int viewType) {
        return FollowUpHolder.newInstance(parent,getItemLayoutID(viewType));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindData(FollowUpHolder holder, int position, RecordList list) {
        holder.setInquiry(context,list);
        // throttleFirst passes the first tap and drops any further taps within one second, so a
        // double tap fires once; the listener is read when the tap arrives.
        RxView.clicks(holder.iv_call)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {if(onItemCallVideo != null){
                    onItemCallVideo.onCall(list);
                }
        });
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
