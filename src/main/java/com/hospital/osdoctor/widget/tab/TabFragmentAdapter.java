/*
 * Hands a ViewPager the fragments of a list, in list order.
 */
package com.hospital.osdoctor.widget.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments.
 */
public class TabFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when its fragment is not already in the
        // FragmentManager. Each instance in the list is therefore added once and then reused.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
