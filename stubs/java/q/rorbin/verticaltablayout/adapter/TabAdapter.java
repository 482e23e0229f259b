/* Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout): describes the tabs of a
   VerticalTabLayout. getBackground returns a drawable resource id for the tab, or -1 for none; icon and
   badge may be null (this stand-in does not draw them). */
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    int getBackground(int position);
}
