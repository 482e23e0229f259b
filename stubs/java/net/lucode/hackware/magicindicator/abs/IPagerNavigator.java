/* Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): what a MagicIndicator
   hosts; it receives the pager's page events. */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is put into a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Called when the MagicIndicator lets go of the navigator. */
    void onDetachFromMagicIndicator();

    /** Rebuilds the navigator's views from its adapter. */
    void notifyDataSetChanged();
}
