/*
 * Recycler adapter that shows ArticleList items in the item_artic_layout row. It creates each
 * ArticHolder from that layout and hands the item and the adapter's context to
 * ArticHolder.setHolder for binding.
 */
package com.hospital.osdoctor.appui.forum.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.forum.bean.ArticleList;
import com.hospital.osdoctor.base.adapter.BaseRvAdapter;

public class ArticAdapter extends BaseRvAdapter<ArticleList, ArticHolder> {
    public ArticAdapter(Context context) {
        super(context);
    }

    @Override
    protected ArticHolder onCreateHolder(ViewGroup parent, int viewType) {
        return ArticHolder.newInstance(parent, getItemLayoutID(viewType));
    }

    @Override
    protected void bindData(ArticHolder holder, int position, ArticleList item) {
        holder.setHolder(context, item);
    }

    @Override
    protected int getItemLayoutID(int viewType) {
        return R.layout.item_artic_layout;
    }
}
