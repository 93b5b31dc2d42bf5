/*
 * Serves a fixed set of fragments and tab titles to a pager, both indexed by page position.
 */
package com.nornerel.maxim.view.mediator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence[] titles;
    private int numbOfTabs;
    private Fragment[] fragments;

    public ViewPagerAdapter(FragmentManager fm, CharSequence[] titles, int numbOfTabs, Fragment[] fragments) {
        super(fm);

        this.titles = titles;
        this.numbOfTabs = numbOfTabs;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The count comes from numbOfTabs, not the array lengths, so both arrays need at least
        // that many entries for getItem and getPageTitle to stay in bounds.
        return numbOfTabs;
    }
}
