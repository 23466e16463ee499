/*
 * Gives a ViewPager a fixed list of fragments by index; only the current page is moved to the
 * resumed state.
 */
package com.aliyun.iot.ilop.demo.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The pages of the Ld main screen. */
public class MainFragmentPageAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so getCount reports the list's size at the moment of each call.
     */
    private final List<Fragment> mFragments;

    public MainFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
