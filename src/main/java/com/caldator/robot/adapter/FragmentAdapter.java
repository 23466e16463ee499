package com.caldator.robot.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 切换fragment适配器
 */
public class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {
/**
 * The caller's list is stored by reference, not copied. Changing it changes the pages.
 */
private List<T> list;
private String[] tabText;

public FragmentAdapter(FragmentManager fm, List<T> list) {
        super(fm);
        this.list = list;
        }

/**
 * textArray needs at least one title per fragment; otherwise getPageTitle throws for the missing
 * positions.
 */
public FragmentAdapter(FragmentManager supportFragmentManager, List<T> list, String[] textArray) {
        super(supportFragmentManager);
        this.list = list;
        tabText = textArray;
        }

/**
 * The page of made's class that the manager restored after the activity was recreated (this
 * adapter shows that one, not made), or made when there is none.
 */
@SuppressWarnings("unchecked")
public static <F extends Fragment> F restored(FragmentManager fm, F made) {
        for (Fragment fragment : fm.getFragments()) {
        if (fragment.getClass() == made.getClass()) {
        return (F) fragment;
        }
        }
        return made;
        }

@Override
public Fragment getItem(int position) {
        return list.get(position);
        }

@Override
public int getCount() {
        return list.size();
        }

@Override
public CharSequence getPageTitle(int position) {
        if (tabText != null) {
        return tabText[position];
        }
        // Without titles, the superclass default is returned.
        return super.getPageTitle(position);
        }
        }
