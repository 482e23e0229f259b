/* Stand-in for the FlowLayout library (com.zhy.view.flowlayout): TagAdapter gives a TagFlowLayout its
   tags; subclasses build each tag's view and may restyle it when it is selected or unselected. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** Rebuilds the tags of the layout this adapter is set on, from the (possibly changed) list. */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) mOnDataChangedListener.onChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called with the view from getView when its tag becomes selected. */
    public void onSelected(int position, View view) {
    }

    /** Called with the view from getView when its tag stops being selected. */
    public void unSelected(int position, View view) {
    }
}
