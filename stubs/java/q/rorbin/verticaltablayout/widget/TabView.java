/* Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): one tab of a
   VerticalTabLayout, its title centred, in the title's selected or normal colour as it is checked. */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Keeps a centred title TextView, up to two lines at 14sp, and refresh() reapplies its text and
 * colour after each setTitle or setChecked; a null title keeps the previous one.
 */
public class TabView extends FrameLayout implements ITabView, Checkable {
    private final TextView mTitleView;
    private TabTitle mTitle = new TabTitle.Builder().build();
    private boolean mChecked;

    public TabView(Context context) {
        super(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setMaxLines(2);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mTitleView.setPadding(padding, 0, padding, 0);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    @Override
    public TabView setTitle(TabTitle title) {
        if (title != null) mTitle = title;
        refresh();
        return this;
    }

    @Override
    public TabTitle getTitle() {
        return mTitle;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        refresh();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private void refresh() {
        mTitleView.setText(mTitle.getContent());
        mTitleView.setTextColor(mChecked ? mTitle.getColorSelected() : mTitle.getColorNormal());
    }
}
