/* Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): one title of a
   CommonNavigator (must be a View). onSelected/onDeselected come when a page is selected; onLeave/onEnter
   come while the pager is dragged between this title's page and a neighbour (percent 0..1). */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
