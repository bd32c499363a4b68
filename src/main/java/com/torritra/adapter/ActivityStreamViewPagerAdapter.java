/*
 * Supplies a view pager with tab fragments and their titles from two lists kept index-aligned. The
 * fragment list alone sets the page count.
 */
package com.torritra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter for a fixed list of tab fragments with their titles, index-aligned.
 */
public class ActivityStreamViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public ActivityStreamViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must hold an entry for every fragment position, or this lookup throws for
        // the missing index.
        return titles.get(position);
    }
}
