/*
 * Fills a RecyclerView with the doctors of one cooperating department. Each row loads its avatar
 * through XGlide, shows name and rank, and turns the numeric status into a label. A tap hands the
 * row's DepartVos to the listener. That listener is read at click time, so it may be set or
 * replaced at any point.
 */
package com.hospital.osdoctor.appui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.message.bean.DepartVos;
import com.hospital.osdoctor.base.adapter.BaseRvAdapter;
import com.hospital.osdoctor.base.adapter.BaseRvHolder;
import com.hospital.osdoctor.utils.glide.XGlide;

/**
 * The doctors of one department; a tap on a row invites that doctor.
 */
public class BranchAdapter extends BaseRvAdapter<DepartVos, BaseRvHolder> {

    /**
     * Null until set, and taps are ignored while it is null.
     */
    private OnBranchListener onBranchListener;

    public BranchAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseRvHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params
        // without adding the row twice.
        return new BaseRvHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutID(viewType), parent, false));
    }

    @Override
    protected void bindData(BaseRvHolder holder, int position, DepartVos data) {
        ImageView head = holder.findViewById(R.id.branch_iv);
        TextView name = holder.findViewById(R.id.branch_name);
        TextView rank = holder.findViewById(R.id.branch_rank);
        TextView status = holder.findViewById(R.id.branch_status);
        XGlide.loadImageByUrl(head, data.getHeadImage());
        name.setText(data.getDoctorName());
        rank.setText(data.getRankName());
        // 1 = 空闲, 2 = 占线, 3 = 暂不接诊.
        switch (data.getStatus()) {
            case 1:
                status.setText("空闲");
                break;
            case 2:
                status.setText("占线");
                break;
            case 3:
                status.setText("暂不接诊");
                break;
            // Unknown codes clear the text; otherwise a reused holder would keep the previous
            // row's label.
            default:
                status.setText("");
                break;
        }
        // A fresh listener on every bind captures this row's data, so a reused holder never
        // reports an earlier doctor.
        holder.itemView.setOnClickListener(v -> {
            if (onBranchListener != null) onBranchListener.onBranch(data);
        });
    }

    @Override
    protected int getItemLayoutID(int viewType) {
        return R.layout.item_branch_doctor;
    }

    public void setOnBranchListener(OnBranchListener onBranchListener) {
        this.onBranchListener = onBranchListener;
    }

    public interface OnBranchListener {
        void onBranch(DepartVos data);
    }
}
