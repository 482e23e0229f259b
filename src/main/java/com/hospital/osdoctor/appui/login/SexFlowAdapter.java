/*
 * Supplies tag views for a flow layout from a list of strings, inflating one rounded text view per
 * entry and restyling it whenever the layout selects or deselects that tag.
 */
package com.hospital.osdoctor.appui.login;

import android.view.LayoutInflater;
import android.view.View;

import com.hospital.osdoctor.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import kotyox.widget.XRoundTextView;
import kotyox.widget.state.XRoundTextViewState;

public class SexFlowAdapter extends TagAdapter<String> {
    public SexFlowAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String o) {
        // Inflated with attachToRoot false so the flow layout adds the view itself; the cast
        // requires the layout's root element to be an XRoundTextView.
        XRoundTextView tv = (XRoundTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.reg2_tag_item, parent, false);
        tv.setText(o);

        return tv;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        XRoundTextView tv = (XRoundTextView) view;
        // Selected tags get the app colour background with white text, while unselected ones
        // revert to the tag and content colours; both keep radius 5, so only colours change on
        // toggle.
        new XRoundTextViewState(tv).setRadius(5).setBg(R.color.appColor).setFontEnableColor(R.color.white_color).build();
    }

    @Override
    public void unSelected(int position, View view) {
        super.unSelected(position, view);
        XRoundTextView tv = (XRoundTextView) view;
        new XRoundTextViewState(tv).setRadius(5).setBg(R.color.flow_tag_color).setFontEnableColor(R.color.content_color).build();
    }
}
