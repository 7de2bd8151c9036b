package com.fennoro.cake.second.biz.adapt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fennoro.cake.second.biz.ui.fragment.BuyBaseFragment;

import java.util.List;

/**
 * Pages of the buy board: page i is list item i, and its tab label is the page's title.
 */
public class BuyPageViewAdapter extends FragmentPagerAdapter {

    private List<BuyBaseFragment> mFragments;

    public BuyPageViewAdapter(FragmentManager fm, List<BuyBaseFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getTitle();
    }
}
