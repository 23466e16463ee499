/*
 * Feeds a ViewPager with the given fragments and tab titles, paired by index. The titles list
 * needs at least as many entries as the fragments list, because getPageTitle is asked for every
 * position below getCount.
 */
package com.aliyun.iot.ilop.demo.login.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalrerix.control.base.BaseFragment;

import java.util.List;

/** The protocol pages, titled for the tabs. */
public class ProtocolVpAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> mFragments;
    private final List<String> mTitles;

    public ProtocolVpAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        // With this behaviour only the visible page is resumed, and the other pages are held at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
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
        return mTitles.get(position);
    }
}
