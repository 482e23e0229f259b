/*
 * Lists MedicalModel records in item_singleuser_record rows. BaseRvAdapter supplies each item,
 * SingleUserHolder.newsInstance inflates the row, and setHolder writes the advice text and
 * modified time. No click handling is wired here.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.MedicalModel;
import com.hospital.osdoctor.base.adapter.BaseRvAdapter;

public class SingleUserAdapter extends BaseRvAdapter<MedicalModel, SingleUserHolder> {
    public SingleUserAdapter(Context context) {
        super(context);
    }

    @Override
    protected SingleUserHolder onCreateHolder(ViewGroup parent, int viewType) {
        return SingleUserHolder.newsInstance(parent, getItemLayoutID(viewType));
    }

    @Override
    protected void bindData(SingleUserHolder holder, int position, MedicalModel data) {
        holder.setHolder(context, data);
    }

    @Override
    protected int getItemLayoutID(int viewType) {
        return R.layout.item_singleuser_record;
    }
}
