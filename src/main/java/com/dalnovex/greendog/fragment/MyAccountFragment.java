/*
 * Account screen with a toolbar and two rows. The toolbar's back arrow finishes the host activity,
 * and each row opens another fragment inside FragmentHolderActivity by passing its class name
 * under CLASS_NAME.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.FragmentHolderActivity;
import com.dalnovex.greendog.base.BaseFragment;

/**
 * 我的白菜
 */

public class MyAccountFragment extends BaseFragment {


	@BindView(R.id.toolbar)
	Toolbar mActionBar;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_account, container, false);
		// This bind sets mActionBar, which onViewCreated uses after this method returns.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mActionBar.setTitle(R.string.my_account);
		// Back navigation finishes the whole hosting activity.
		mActionBar.setNavigationOnClickListener(v -> getActivity().finish());
	}


	/**
	 * Opens without any login check, unlike the menu entries in MineFragment.
	 */
	@OnClick(R.id.rl_cabbage_available)
	public void onCabbageAvailableClicked() {
		Bundle bundle = new Bundle();
		bundle.putString(FragmentHolderActivity.CLASS_NAME, AvailableCabbageFragment.class.getName());
		FragmentHolderActivity.open(getContext(), bundle);
	}


	@OnClick(R.id.rl_cabbage_rewards)
	public void onCabbageRewardsClicked() {
		Bundle bundle = new Bundle();
		bundle.putString(FragmentHolderActivity.CLASS_NAME, RewardsCabbageFragment.class.getName());
		FragmentHolderActivity.open(getContext(), bundle);
	}
}
