/*
 * Lists RecordDoctorModel rows in item_users_record and lets UsersHolder fill each row through
 * setHolder with the adapter's context.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.RecordDoctorModel;
import com.hospital.osdoctor.base.adapter.BaseRvAdapter;

public class UsersAdapter extends BaseRvAdapter<RecordDoctorModel, UsersHolder> {
    public UsersAdapter(Context context) {
        super(context);
    }

    @Override
    protected UsersHolder onCreateHolder(ViewGroup parent, int viewType) {
        return UsersHolder.newsInstance(parent, getItemLayoutID(viewType));
    }

    @Override
    protected void bindData(UsersHolder holder, int position, RecordDoctorModel data) {
        // us_view is hidden on the first row and shown on every other row; both branches are set
        // because a recycled holder can move between positions.
        if (position == 0) {
            holder.us_view.setVisibility(View.GONE);
        } else {
            holder.us_view.setVisibility(View.VISIBLE);
        }

        holder.setHolder(context, data);
    }

    @Override
    protected int getItemLayoutID(int viewType) {
        return R.layout.item_users_record;
    }
}
