/*
 * ViewHolder that caches child views by id, so each id is looked up through the item view once.
 */
package com.hospital.osdoctor.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseRvHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews;

    public BaseRvHolder(View itemView) {
        super(itemView);
        this.mViews = new SparseArray<>();
    }

    public <V extends View> V findViewById(int viewId) {

        View view = mViews.get(viewId);
        /*如果为空，则从item中寻找该控件*/
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result is cached too, so a missing id is searched again on every call.
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong type fails with ClassCastException at the caller.
        return (V) view;
    }
}
