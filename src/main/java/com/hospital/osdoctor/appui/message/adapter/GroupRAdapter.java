/*
 * Lists the cooperating hospitals by name and reports the tapped MultiHospital to the listener set
 * with setOnAwayListener. Every row comes from one layout. The listener is read at tap time, so it
 * can be set after the data is loaded.
 */
package com.hospital.osdoctor.appui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.message.bean.MultiHospital;
import com.hospital.osdoctor.base.adapter.BaseRvAdapter;
import com.hospital.osdoctor.base.adapter.BaseRvHolder;

/**
 * The cooperating hospitals; a tap on one reports it.
 */
public class GroupRAdapter extends BaseRvAdapter<MultiHospital, BaseRvHolder> {

    /**
     * Null means taps do nothing.
     */
    private OnAwayListener onAwayListener;

    public GroupRAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseRvHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BaseRvHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutID(viewType), parent, false));
    }

    @Override
    protected void bindData(BaseRvHolder holder, int position, MultiHospital data) {
        TextView name = holder.findViewById(R.id.group_name_tv);
        name.setText(data.getCoopHospitalName());
        // Rebound on every bind so that a recycled row reports its current hospital, not an
        // earlier one.
        holder.itemView.setOnClickListener(v -> {
            if (onAwayListener != null) onAwayListener.onAway(data);
        });
    }

    @Override
    protected int getItemLayoutID(int viewType) {
        // There is only one view type, so viewType is ignored.
        return R.layout.item_group_hospital;
    }

    public void setOnAwayListener(OnAwayListener onAwayListener) {
        this.onAwayListener = onAwayListener;
    }

    public interface OnAwayListener {
        void onAway(MultiHospital hospital);
    }
}
