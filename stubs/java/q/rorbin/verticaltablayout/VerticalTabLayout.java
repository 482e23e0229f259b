/* Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): a vertical, scrolling column
   of tabs built from a TabAdapter. The selected tab is filled with the indicator colour (XML attribute
   indicator_color, default the theme's colorAccent); each tab is tab_height tall (default 50dp). Tapping
   a tab selects it. OnTabSelectedListeners hear each selection (or reselection); setupWithFragment also
   swaps the given fragments in the container so that the selected tab's fragment is the one shown. */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hospital.osdoctor.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * Builds one TabView per adapter entry in a vertical strip and keeps the selected index in
 * mSelected. On each new selection it repaints the strip, scrolls the tab into view, then calls
 * the fragment switcher before the added listeners. The indicator fills the whole selected tab and
 * jumps to a new tab at once, unlike the library's indicator, which slides between tabs.
 */
public class VerticalTabLayout extends ScrollView {
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mTabHeight;
    private final List<TabView> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private OnTabSelectedListener mFragmentSwitcher;
    private int mSelected = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VerticalTabLayout);
        TypedValue accent = new TypedValue();
        int defColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : 0xFF1E88E5;
        mIndicatorPaint.setColor(ta.getColor(R.styleable.VerticalTabLayout_indicator_color, defColor));
        mTabHeight = ta.getDimensionPixelSize(R.styleable.VerticalTabLayout_tab_height,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        ta.recycle();
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                if (mSelected >= 0 && mSelected < getChildCount()) {
                    View tab = getChildAt(mSelected);
                    canvas.drawRect(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom(), mIndicatorPaint);
                }
            }
        };
        mTabStrip.setOrientation(LinearLayout.VERTICAL);
        mTabStrip.setWillNotDraw(false);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Replaces all tabs with the adapter's and selects the first. */
    public void setTabAdapter(TabAdapter adapter) {
        mTabStrip.removeAllViews();
        mTabs.clear();
        mSelected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(getContext());
            tab.setTitle(adapter.getTitle(i));
            int background = adapter.getBackground(i);
            if (background != -1 && background != 0) tab.setBackgroundResource(background);
            final int position = i;
            tab.setOnClickListener(v -> setTabSelected(position));
            mTabs.add(tab);
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTabHeight));
        }
        if (!mTabs.isEmpty()) setTabSelected(0);
    }

    /** Builds the tabs from the adapter and shows fragments.get(i) in containerId while tab i is selected. */
    public void setupWithFragment(final FragmentManager manager, final int containerId, final List<Fragment> fragments,
                                  TabAdapter adapter) {
        final Set<Fragment> added = new HashSet<>();
        mFragmentSwitcher = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                if (position >= fragments.size()) return;
                Fragment target = fragments.get(position);
                FragmentTransaction ft = manager.beginTransaction();
                for (Fragment f : fragments) {
                    if (f != target && (f.isAdded() || added.contains(f))) ft.hide(f);
                }
                if (target.isAdded() || added.contains(target)) {
                    ft.show(target);
                } else {
                    ft.add(containerId, target);
                    added.add(target);
                }
                ft.commitAllowingStateLoss();
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        };
        setTabAdapter(adapter);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) mListeners.add(listener);
    }

    public int getSelectedTabPosition() {
        return mSelected;
    }

    /** Selects the tab (ignored when out of range) and tells the listeners. */
    public void setTabSelected(int position) {
        if (position < 0 || position >= mTabs.size()) return;
        TabView tab = mTabs.get(position);
        boolean reselected = position == mSelected;
        if (!reselected) {
            if (mSelected >= 0 && mSelected < mTabs.size()) mTabs.get(mSelected).setChecked(false);
            tab.setChecked(true);
            mSelected = position;
            mTabStrip.invalidate();
            post(() -> {
                if (tab.getBottom() > getScrollY() + getHeight() || tab.getTop() < getScrollY()) {
                    smoothScrollTo(0, tab.getTop());
                }
            });
        }
        List<OnTabSelectedListener> listeners = new ArrayList<>();
        if (mFragmentSwitcher != null) listeners.add(mFragmentSwitcher);
        listeners.addAll(mListeners);
        for (OnTabSelectedListener l : listeners) {
            if (reselected) l.onTabReselected(tab, position);
            else l.onTabSelected(tab, position);
        }
    }
}
