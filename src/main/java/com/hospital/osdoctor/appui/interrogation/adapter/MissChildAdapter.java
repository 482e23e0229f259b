/*
 * Shows one message's image URLs as item_child_miss_call cells, loading each with XGlide and
 * opening an XPopup image viewer on tap. BaseRvAdapter holds the strings bound per position, while
 * imgList is a second reference kept for the viewer. MissHolder passes the same list to both, so
 * their indexes line up.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.me.XPopImageLoader;
import com.hospital.osdoctor.base.adapter.BaseRvAdapter;
import com.hospital.osdoctor.base.adapter.BaseRvHolder;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class MissChildAdapter extends BaseRvAdapter<String,BaseRvHolder> {
    private    List<Object> imgList;
    public MissChildAdapter(Context context,List<String>imgList) {
        super(context);
        this.imgList=convert(imgList);
    }

    @Override
    protected BaseRvHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(getItemLayoutID(viewType),parent,false);
        return new BaseRvHolder(itemView);
    }

    @Override
    protected void bindData(BaseRvHolder holder, int position, String data) {
        ImageView child_miss_iv = holder.findViewById(R.id.child_miss_iv);
        XGlide.loadImageByUrl(child_miss_iv,data);
        child_miss_iv.setOnClickListener(view -> new XPopup.Builder(context)
                .asImageViewer((ImageView) view, position, imgList, false, false, -1, -1, -1, false, (popupView, position1) -> {
                    // The callback casts the RecyclerView child at the viewer's index straight to
                    // ImageView, so the item layout's root must be that ImageView.
                    popupView.updateSrcView((ImageView) ((RecyclerView) holder.itemView.getParent()).getChildAt(position1));
                }, new XPopImageLoader())
                .show());
    }

    /**
     * Casts without copying, so the viewer works on the caller's own list.
     */
    private List<Object> convert(List<String> imgList) {

        return (List<Object>) (Object) imgList;
    }

    @Override
    protected int getItemLayoutID(int viewType) {
        return R.layout.item_child_miss_call;
    }
}
