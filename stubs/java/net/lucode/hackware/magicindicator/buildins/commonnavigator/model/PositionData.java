/* Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): where one title sits in
   its CommonNavigator, in pixels: its bounds, and the left/right of its content (the text for a TextView). */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft, mTop, mRight, mBottom;
    public int mContentLeft, mContentRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
