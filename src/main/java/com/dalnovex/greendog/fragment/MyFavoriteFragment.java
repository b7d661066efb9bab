/*
 * Two-tab pager screen whose tabs show QuestionListFragment and ExperienceFragment with no
 * arguments. getTopLayout supplies an app-bar layout inflated without a parent. onViewCreated
 * finds its toolbar, sets the title from getTitle and makes back finish the activity.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoriteFragment extends BaseViewPagerFragment {
	@Override
	protected List<PagerInfo> getPagers() {
		List<PagerInfo> pagerInfos = new ArrayList<>();
		pagerInfos.add(new PagerInfo("狗粮", QuestionListFragment.class, null));
		pagerInfos.add(new PagerInfo("体验", ExperienceFragment.class, null));
		return pagerInfos;
	}

	@Override
	protected View getTopLayout(@Nullable View root ) {
		// Inflated with a null parent and attach set to false, so it is returned detached and
		// layout params from a parent are not applied.
		return LayoutInflater.from(getContext()).inflate(R.layout.layout_app_bar,null,false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.setTitle(getTitle());
		toolbar.setNavigationOnClickListener(v -> getActivity().finish());
	}

	/**
	 * Protected, so a subclass can change the title while reusing the tabs and toolbar wiring.
	 */
	protected int getTitle() {
		return R.string.my_favorite;
	}


}
