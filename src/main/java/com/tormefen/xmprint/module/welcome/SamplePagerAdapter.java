/*
 * Adapts a fixed list of SupportFragment pages for a ViewPager; each position maps straight to the
 * list index, and the count is the list size.
 */
package com.tormefen.xmprint.module.welcome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The guide's pages, one fragment each.
 */
public class SamplePagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept as given and never copied; getItem is asked only for positions below getCount.
     */
    private final List<SupportFragment> fragments;

    public SamplePagerAdapter(FragmentManager fm, List<SupportFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
