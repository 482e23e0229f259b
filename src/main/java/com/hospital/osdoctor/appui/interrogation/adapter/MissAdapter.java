/*
 * Lists MissVo items in item_miss_call rows on top of BaseRvAdapter, which supplies positions and
 * data. Rows are created through MissHolder.newInstance with the layout from getItemLayoutID, and
 * each bind hands the context and item to MissHolder.setCallData.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.MissVo;
import com.hospital.osdoctor.base.adapter.BaseRvAdapter;

public class MissAdapter extends BaseRvAdapter<MissVo, MissHolder> {
    public MissAdapter(Context context) {
        super(context);
    }

    @Override
    protected MissHolder onCreateHolder(ViewGroup parent, int viewType) {
        return MissHolder.newInstance(parent, getItemLayoutID(viewType));
    }

    @Override
    protected void bindData(MissHolder holder, int position, MissVo data) {
        // The context is passed so the holder can read string resources and build its nested image
        // adapter.
        holder.setCallData(context, data);
    }

    @Override
    protected int getItemLayoutID(int viewType) {
        return R.layout.item_miss_call;
    }
}
