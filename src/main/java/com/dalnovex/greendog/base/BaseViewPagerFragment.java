/*
 * Tab screen. onCreateView inflates base_viewpager_fragment, stores the ButterKnife binding in
 * unbinder so BaseFragment unbinds it, and optionally adds a subclass view into mTopLayout. It
 * fills the pager from getPagers() and links the TabLayout to the pager, so tab titles come from
 * each PagerInfo.
 */
package com.dalnovex.greendog.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnovex.greendog.R;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Tabs over pages: each PagerInfo gives a tab title and the fragment (class and arguments) of its
 * page. getTopLayout may give a view to show above the tabs.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected TabLayout mTabNav;
    protected ViewPager mBaseViewPager;
    protected FrameLayout mTopLayout;

    protected abstract List<PagerInfo> getPagers();

    protected View getTopLayout(View root) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_viewpager_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        View top = getTopLayout(view);
        if (top != null) {
            // inflated without a parent: a bar as high as its content, not the whole screen
            mTopLayout.addView(top, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mBaseViewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), getPagers()));
        mTabNav.setupWithViewPager(mBaseViewPager);
        return view;
    }

    /**
     * A plain holder of a page's tab title, fragment class and arguments, read by PagerAdapter.
     */
    public static class PagerInfo {
        String title;
        Class<? extends Fragment> clazz;
        Bundle args;

        public PagerInfo(String title, Class<? extends Fragment> clazz, Bundle args) {
            this.title = title;
            this.clazz = clazz;
            this.args = args;
        }
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        private final List<PagerInfo> mPagers;

        PagerAdapter(FragmentManager fm, List<PagerInfo> pagers) {
            super(fm);
            mPagers = pagers;
        }

        @Override
        public Fragment getItem(int position) {
            PagerInfo info = mPagers.get(position);
            // Each page is created by class name with its arguments, so the class needs a public
            // no-argument constructor. FragmentPagerAdapter asks for it only when it holds no
            // fragment for that position.
            return Fragment.instantiate(getContext(), info.clazz.getName(), info.args);
        }

        @Override
        public int getCount() {
            // The page count is the list size, so getPagers() must not return null.
            return mPagers.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from here once setupWithViewPager has linked the tabs.
            return mPagers.get(position).title;
        }
    }
}
