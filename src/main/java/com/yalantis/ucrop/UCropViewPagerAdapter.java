/*
 * Pages through a list of media items, one crop fragment per item, each given that item and the
 * shared configuration as arguments. The pager takes its page count from the list size, and
 * records each page it makes primary so callers can reach the visible fragment.
 */
package com.yalantis.ucrop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.finalteam.rxgalleryfinal.Configuration;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

public class UCropViewPagerAdapter extends FragmentPagerAdapter {
    private List<MediaBean> mList;
    private Configuration mConfiguration;
    private UCropFragment mCurrentFragment;

    public UCropViewPagerAdapter(FragmentManager fm, List<MediaBean> list, Configuration configuration) {
        super(fm);
        // The list is stored by reference, so later changes to it change the page count and which
        // item a position maps to.
        this.mList = list;
        this.mConfiguration = configuration;
    }

    @Override
    public Fragment getItem(int position) {
        UCropFragment uCropFragment = new UCropFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("cn.finalteam.rxgalleryfinal.InputBean", mList.get(position));
        bundle.putParcelable("cn.finalteam.rxgalleryfinal.Configuration", mConfiguration);
        uCropFragment.setArguments(bundle);
        return uCropFragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only ever creates UCropFragment pages.
        mCurrentFragment = (UCropFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Returns null until the pager first sets a primary page.
     */
    public UCropFragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
