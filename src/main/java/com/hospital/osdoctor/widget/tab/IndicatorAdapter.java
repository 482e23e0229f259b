/*
 * Feeds a MagicIndicator CommonNavigator. getCount and getTitleView give one colored title per
 * string, and getIndicator gives the line that follows the pager. The setters only store values,
 * which are read when the navigator asks for views. They must therefore be called before the
 * navigator builds its views.
 */
package com.hospital.osdoctor.widget.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.List;

/**
 * Tab titles over a ViewPager with a line under the current one; a tap on a title shows its page.
 * Sizes: text in sp, line in dp.
 */
public class IndicatorAdapter extends CommonNavigatorAdapter {

    private final ViewPager pager;
    private final List<String> titles;
    private int textSize = 14;
    /**
     * Colors are plain ARGB ints and start at 0, which is fully transparent, until they are set.
     */
    private int norColor;
    private int selectColor;
    /**
     * In MODE_MATCH_EDGE the line spans the whole title, so indicLineWidth only takes effect after
     * setIndicMode(LinePagerIndicator.MODE_EXACTLY).
     */
    private int indicMode = LinePagerIndicator.MODE_MATCH_EDGE;
    private int indicLineHeight = 2;
    private int indicLineWidth = 10;
    private int indicRadius;
    private int indicColor;

    public IndicatorAdapter(ViewPager pager, List<String> titles) {
        this.pager = pager;
        this.titles = titles;
    }

    public IndicatorAdapter setXTextSize(int sp) {
        textSize = sp;
        return this;
    }

    public IndicatorAdapter setNorColor(int color) {
        norColor = color;
        return this;
    }

    public IndicatorAdapter setSelectColor(int color) {
        selectColor = color;
        return this;
    }

    public IndicatorAdapter setIndicMode(int mode) {
        indicMode = mode;
        return this;
    }

    public IndicatorAdapter setIndicLineHeight(int dp) {
        indicLineHeight = dp;
        return this;
    }

    public IndicatorAdapter setIndicLineWidth(int dp) {
        indicLineWidth = dp;
        return this;
    }

    public IndicatorAdapter setIndicRadius(int dp) {
        indicRadius = dp;
        return this;
    }

    public IndicatorAdapter setIndicColor(int color) {
        indicColor = color;
        return this;
    }

    @Override
    public int getCount() {
        // A null list gives no tabs rather than failing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setText(titles.get(index));
        // TextView.setTextSize with a single argument takes sp, matching setXTextSize.
        titleView.setTextSize(textSize);
        titleView.setNormalColor(norColor);
        titleView.setSelectedColor(selectColor);
        // The title starts in the normal color. The navigator then blends between norColor and
        // selectColor as the pager scrolls.
        titleView.setTextColor(norColor);
        // index is fixed for each view, so a tap sends the pager straight to that page.
        titleView.setOnClickListener(v -> pager.setCurrentItem(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(indicMode);
        // The dp values become pixels here. At xhdpi, where the density is 2, the default 2 dp
        // line is 4 px high and a 10 dp width is 20 px.
        indicator.setLineHeight(UIUtil.dip2px(context, indicLineHeight));
        indicator.setLineWidth(UIUtil.dip2px(context, indicLineWidth));
        indicator.setRoundRadius(UIUtil.dip2px(context, indicRadius));
        indicator.setColors(indicColor);
        return indicator;
    }
}
