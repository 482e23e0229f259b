/*
 * Lists comment entries, creating CommentHolder rows from one fixed layout and leaving the field
 * binding to the holder.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.interrogation.bean.CommentBean;
import com.hospital.osdoctor.base.adapter.BaseRvAdapter;

public class CommAdapter extends BaseRvAdapter<CommentBean, CommentHolder> {
    public CommAdapter(Context context) {
        super(context);
    }

    @Override
    protected CommentHolder onCreateHolder(ViewGroup parent, int viewType) {
        return CommentHolder.newInstance(parent, getItemLayoutID(viewType));
    }

    @Override
    protected void bindData(CommentHolder holder, int position, CommentBean model) {
        // Only the first row hides icl_view; both cases set visibility, so a holder bound again
        // for another position shows the right state.
        if(position == 0){
            holder.icl_view.setVisibility(View.GONE);
        }else {
            holder.icl_view.setVisibility(View.VISIBLE);
        }
        holder.setComm(context,model);
    }
    @Override
    protected int getItemLayoutID(int viewType) {
        // Every view type maps to the same layout.
        return R.layout.item_comment_layout;
    }

}
