/*
 * Shows up to five image URLs as tiles, plus a trailing add cell while there are fewer than five,
 * and hands add and delete taps to an OnDealwithListener set by the owner. getItemCount fixes how
 * many cells exist, and onBindViewHolder decides for each position whether it is the add button or
 * an image tile. Tapping a tile opens an XPopup image viewer over the whole list. The list is
 * shared by reference with the caller, so changes the caller makes to it appear on the next bind.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.me.XPopImageLoader;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.LeaveHolder> {

    private Context context;
    /**
     * Same list object the constructor received, typed as List<Object> because the XPopup image
     * viewer takes that type.
     */
    private List<Object> imgList;

    public LeaveAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = convert(imgList);
    }

    @NonNull
    @Override
    public LeaveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_leave_img, parent, false);
        return new LeaveHolder(itemView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull LeaveHolder holder, int position) {
        // With five images every position is a tile, and getItemCount returns 5, so no position
        // reaches the add cell.
        if (imgList.size() == 5) {
            holder.item_leave_add.setVisibility(View.GONE);
            holder.item_leave_rl.setVisibility(View.VISIBLE);
            XGlide.loadImageByUrl(holder.item_leave_img, (String) imgList.get(position));
            holder.item_leave_img.setOnClickListener(view -> new XPopup.Builder(context)
                    .asImageViewer((ImageView) view, position, imgList, false, false, -1, -1, -1, false, (popupView, position1) -> {
                        popupView.updateSrcView((ImageView)
                                ((RelativeLayout) ((RelativeLayout) ((RecyclerView) holder.itemView.getParent())
                                        .getChildAt(position1)).getChildAt(0)).getChildAt(0)
                        );
                    }, new XPopImageLoader())
                    .show());
        } else {
            // The position equal to the list size is the extra slot getItemCount adds below five;
            // with 3 images, positions 0 to 2 are tiles and 3 is the add cell.
            if (position == imgList.size()) {
                holder.item_leave_add.setVisibility(View.VISIBLE);
                holder.item_leave_rl.setVisibility(View.GONE);
                // throttleFirst lets only the first click in each one-second window reach addImg,
                // so a quick double tap asks once.
                RxView.clicks(holder.item_leave_add).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    if (onDealwithListener != null) {
                        onDealwithListener.addImg();
                    }
                });
            } else {
                holder.item_leave_add.setVisibility(View.GONE);
                holder.item_leave_rl.setVisibility(View.VISIBLE);
                XGlide.loadImageByUrl(holder.item_leave_img, (String) imgList.get(position));
                holder.item_leave_img.setOnClickListener(view -> new XPopup.Builder(context)
                        .asImageViewer((ImageView) view, position, imgList, false, false, -1, -1, -1, false, (popupView, position1) -> {
                            popupView.updateSrcView((ImageView) ((RelativeLayout) ((RelativeLayout) ((RecyclerView) holder.itemView.getParent()).getChildAt(position1)).getChildAt(0)).getChildAt(0));
                        }, new XPopImageLoader())
                        .show());
            }
        }

        // Only reports the position to the listener; the adapter itself removes nothing from the
        // list.
        holder.item_leave_ld.setOnClickListener(view -> {
            if (onDealwithListener != null)
                onDealwithListener.deleteImg(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows and 5 images give 5; otherwise the count is size + 1, so an
        // empty list still shows the add cell.
        return imgList == null ? 0 : (imgList.size() == 5 ? 5 : imgList.size() + 1);
    }

    /**
     * Caches the four views each cell toggles between: the tile group, its image, the delete
     * control and the add button.
     */
    static class LeaveHolder extends RecyclerView.ViewHolder {

        RelativeLayout item_leave_rl;
        ImageView item_leave_img, item_leave_add;
        LinearLayout item_leave_ld;

        public LeaveHolder(@NonNull View itemView) {
            super(itemView);
            item_leave_rl = itemView.findViewById(R.id.item_leave_rl);
            item_leave_img = itemView.findViewById(R.id.item_leave_img);
            item_leave_ld = itemView.findViewById(R.id.item_leave_ld);
            item_leave_add = itemView.findViewById(R.id.item_leave_add);
        }
    }

    /**
     * Null until setOnDealwithListener is called; the bind code checks for null, so taps do
     * nothing before then.
     */
    private OnDealwithListener onDealwithListener;

    public void setOnDealwithListener(OnDealwithListener onDealwithListener) {
        this.onDealwithListener = onDealwithListener;
    }

    public interface OnDealwithListener {
        void deleteImg(int position);

        void addImg();
    }

    /**
     * Casts through Object without copying, so the adapter and the caller hold the same list.
     */
    private List<Object> convert(List<String> imgList) {

        return (List<Object>) (Object) imgList;
    }

}
