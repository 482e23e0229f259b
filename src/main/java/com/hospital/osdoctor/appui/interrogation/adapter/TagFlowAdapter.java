/*
 * Supplies the zhy FlowLayout with one TextView per string, inflated from tag_item_lay; it matches
 * MeTagAdapter except for the item layout used.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TagFlowAdapter extends TagAdapter<String> {
    public TagFlowAdapter(List<String> data) {
        super(data);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item_lay, parent, false);
        view.setText(s);
        return view;
    }
}
