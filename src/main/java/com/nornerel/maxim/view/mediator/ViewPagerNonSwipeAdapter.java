package com.nornerel.maxim.view.mediator;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are the given fragments in list order. They are kept once created, so each page
 * keeps its state while the user moves between pages.
 */
public class ViewPagerNonSwipeAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ViewPagerNonSwipeAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Pages get setUserVisibleHint, which the smart marketing pages read
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
