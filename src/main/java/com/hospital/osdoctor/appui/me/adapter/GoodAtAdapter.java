/*
 * Renders a list of strings as tags in a FlowLayout. An item equal to a fixed marker string
 * becomes an add button, and every other item becomes a labelled tag with a remove icon. Clicks go
 * to an optional OnChangeListener: add() from the button, and remove(position) from a tag's icon.
 */
package com.hospital.osdoctor.appui.me.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hospital.osdoctor.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import kotyox.widget.XRoundTextView;

public class GoodAtAdapter extends TagAdapter<String> {
    private OnChangeListener onChangeListener;

    public GoodAtAdapter(List<String> mDatas) {
        super(mDatas);
    }

    @Override
    public View getView(FlowLayout parent, final int position, String s) {
        // Each call inflates a new row view, so no view state carries over between items.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.rg_flow_layout, parent, false);
        ConstraintLayout flow_cl = inflate.findViewById(R.id.flow_cl);
        XRoundTextView flow_tv = inflate.findViewById(R.id.flow_tv);
        ImageView flow_iv = inflate.findViewById(R.id.flow_iv);
        XRoundTextView flow_add = inflate.findViewById(R.id.flow_add);
        // This is an exact, case-sensitive match against the marker; any other value, including an
        // empty string, is shown as a normal tag.
        if (s.equals("kt\u219f")) {
            flow_cl.setVisibility(View.GONE);
            flow_add.setVisibility(View.VISIBLE);
            flow_add.setOnClickListener(v -> {
                // With no listener set, clicks on either control do nothing.
                if (onChangeListener != null) {
                    onChangeListener.add();
                }
            });
        } else {
            flow_cl.setVisibility(View.VISIBLE);
            flow_add.setVisibility(View.GONE);
            flow_tv.setText(s);
            flow_iv.setOnClickListener(v -> {
                if (onChangeListener != null) {
                    // This reports the index the view was built for; the adapter does not drop the
                    // item itself, which is left to the listener.
                    onChangeListener.remove(position);
                }
            });
        }
        return inflate;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void add();

        void remove(int position);
    }
}
