/*
 * Feeds a fixed array of fragments to a view pager, one page per array entry. Optional tab titles
 * come from a parallel array.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainFramePagerAdapter extends FragmentPagerAdapter {
    private Fragment[] _fragments;
    private String[] _titles;

    public MainFramePagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this._fragments = fragments;
        if (titles != null) this._titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return _fragments[position];
    }


    @Override
    public int getCount() {
        return _fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, every page gets an empty title. With titles, the titles array must be at
        // least as long as the fragments array.
        return _titles != null ? _titles[position] : "";
    }
}
