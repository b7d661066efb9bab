/*
 * Reuses MyFavoriteFragment's tabbed screen and changes only its tabs and title, so both tabs list
 * liked items instead of favorites.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class MyLikeFavoriteFragment extends MyFavoriteFragment {
    @Override
    protected List<PagerInfo> getPagers() {
        List<PagerInfo> pagerInfos = new ArrayList<>();
        // Both tabs share args1, so each one gets the liked list type.
        Bundle args1 = new Bundle();
        args1.putInt(Constant.LIST_TYPE_KEY, Constant.LIST_TYPE_LIKE);
        pagerInfos.add(new PagerInfo("狗粮", QuestionListFragment.class, args1));
        pagerInfos.add(new PagerInfo("体验", ExperienceFragment.class, args1));
        return pagerInfos;
    }

    /**
     * The title resource for the liked-items screen takes the place of the favorites title.
     */
    @Override
    protected int getTitle() {
        return R.string.my_like;
    }

}
