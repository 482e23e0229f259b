/*
 * Binds one MissVo into an item_miss_call row: a handled tag, the message text or a fallback
 * string, a nested grid of images and the creation time. newInstance inflates the row, and
 * setCallData runs on every bind. Each branch therefore sets visibility both ways, clearing
 * whatever a recycled row showed before.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.GridItemDecoration;
import com.hospital.osdoctor.appui.interrogation.bean.MissVo;
import com.hospital.osdoctor.base.adapter.BaseRvHolder;

public class MissHolder extends BaseRvHolder {
    ImageView item_mtag;
    TextView item_mcontent;
    RecyclerView item_mrv;
    MissChildAdapter missChildAdapter;
    TextView item_mtime;

    public MissHolder(View itemView) {
        super(itemView);
        item_mtag = findViewById(R.id.item_mtag);
        item_mcontent = findViewById(R.id.item_mcontent);
        item_mrv = findViewById(R.id.item_mrv);
        item_mtime = findViewById(R.id.item_mtime);
    }

    public static MissHolder newInstance(ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MissHolder(itemView);
    }

    public void setCallData(Context context, MissVo data) {
        // Only an isHandle of exactly 1 shows the tag; any other value hides it.
        if (data.getLeaveMessageDo().getIsHandle() == 1) {
            item_mtag.setVisibility(View.VISIBLE);
        } else {
            item_mtag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getLeaveMessageDo().getMessage())) {
            item_mcontent.setText(data.getLeaveMessageDo().getMessage());
        } else {
            // A null or empty message falls back to the leave_msg string resource.
            item_mcontent.setText(context.getResources().getString(R.string.leave_msg));
        }
        if (data.getImageUrlList() != null && data.getImageUrlList().size() > 0) {
            item_mrv.setVisibility(View.VISIBLE);
            // The null check means the 3dp spacing decoration is added only the first time this
            // holder shows images; adding it on every rebind would stack the gaps.
            if (missChildAdapter == null) {
                item_mrv.addItemDecoration(new GridItemDecoration(ConvertUtils.dp2px(3)));   //初始化分隔线
            }
            // A fresh child adapter is built on each bind, and the same URL list goes to its
            // constructor for the viewer and to setDatas for the cells.
            missChildAdapter = new MissChildAdapter(context, data.getImageUrlList());
            item_mrv.setAdapter(missChildAdapter);
            missChildAdapter.setDatas(data.getImageUrlList());
        } else {
            item_mrv.setVisibility(View.GONE);
        }
        item_mtime.setText(data.getLeaveMessageDo().getGmtCreate());
    }


}
