/*
 * Vertical tab view: an icon of 24 dp above an 11 sp label, centred. It stores the icon resources
 * for both states and the resolved colours. The override of setSelected swaps the icon and the
 * text colour, and BottomBar drives it through that method.
 */
package com.hospital.osdoctor.bottomnavigation;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the bottom bar: an icon over a label, each with a normal and a selected look.
 */
public class BottomBarTab extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private final int iconRes;
    private final int selectedIconRes;
    private final int color;
    private final int selectedColor;

    public BottomBarTab(Context context, @DrawableRes int iconRes, @DrawableRes int selectedIconRes,
                        @ColorRes int colorRes, @ColorRes int selectedColorRes, String titleText) {
        super(context);
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        // Colours are resolved once here, while the icons stay as resource ids set on each change.
        this.color = ContextCompat.getColor(context, colorRes);
        this.selectedColor = ContextCompat.getColor(context, selectedColorRes);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // dp(4) at density 2.0 gives 8 px above and below.
        int pad = dp(4);
        setPadding(0, pad, 0, pad);

        icon = new ImageView(context);
        int size = dp(24);
        addView(icon, new LayoutParams(size, size));

        title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(2);
        addView(title, lp);

        // Gives the unselected look; icon and title must already exist, as the override uses them.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super keeps isSelected() and any state-based drawables in step with the swapped
        // icon and colour.
        super.setSelected(selected);
        icon.setImageResource(selected ? selectedIconRes : iconRes);
        title.setTextColor(selected ? selectedColor : color);
    }

    private int dp(float value) {
        // The cast truncates: 2.5 dp at density 1.5 is 3.75 and becomes 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
