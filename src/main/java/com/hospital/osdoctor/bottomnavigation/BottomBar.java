/*
 * Horizontal row of tabs that share the width equally and keep one selected. addItem wires each
 * tab's tap to select with the index it had when added. select updates the selected looks and
 * tells the listener what changed. setCurrentItem goes through the same path, or stores the index
 * if no tab has it yet.
 */
package com.hospital.osdoctor.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: tabs side by side, one selected at a time (the first one at start).
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    /**
     * Starts at 0, so the first tab added comes up selected.
     */
    private int currentPosition = 0;
    private OnTabSelectedListener listener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // Tabs are never removed, so the index captured here stays valid.
        final int position = tabs.size();
        tab.setOnClickListener(v -> select(position));
        tabs.add(tab);
        // Width 0 with weight 1 splits the bar equally; with 4 tabs each gets a quarter.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (position == currentPosition) {
            tab.setSelected(true);
        }
        return this;
    }

    /**
     * Selects the tab as a tap on it would.
     */
    public void setCurrentItem(int position) {
        if (position >= 0 && position < tabs.size()) {
            select(position);
        } else {
            // An index with no tab yet is only stored; the tab later added at that index comes up
            // selected, with no listener call.
            currentPosition = position;
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        // A tap on the current tab only fires onTabReselected.
        if (position == currentPosition) {
            tabs.get(position).setSelected(true);
            if (listener != null) listener.onTabReselected(position);
            return;
        }
        int pre = currentPosition;
        // pre can be out of range after setCurrentItem was given one; onTabUnselected below still
        // gets that value.
        if (pre >= 0 && pre < tabs.size()) {
            tabs.get(pre).setSelected(false);
        }
        tabs.get(position).setSelected(true);
        currentPosition = position;
        if (listener != null) {
            // Order: onTabUnselected(old), then onTabSelected(new, old).
            listener.onTabUnselected(pre);
            listener.onTabSelected(position, pre);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
