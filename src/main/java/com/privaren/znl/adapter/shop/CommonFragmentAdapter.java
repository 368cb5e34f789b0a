/*
 * Serves a fixed list of already-created fragments to a ViewPager, page i being the fragment at
 * index i. The FragmentManager passed in holds the pages, and a null list gives zero pages.
 */
package com.privaren.znl.adapter.shop;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment each, in list order.
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mFragments;

    public CommonFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
