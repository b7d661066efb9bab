/*
 * Shows the signed-in user's profile card and a menu of account screens. onViewCreated picks the
 * ViewSwitcher page from the stored visitor flag, then reqData fetches the profile and setupData
 * fills in the avatar, name and car. A failed response that asks for relogin flips the switcher
 * back to child 0. Each menu click must pass checkLogin, which needs a stored token and user id,
 * and then opens a fragment inside FragmentHolderActivity by class name. The view fields are set
 * by ButterKnife.bind in onCreateView.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.EditUserInfoActivity;
import com.dalnovex.greendog.activity.FragmentHolderActivity;
import com.dalnovex.greendog.activity.LoginActivity;
import com.dalnovex.greendog.activity.RegisterActivity;
import com.dalnovex.greendog.activity.UserDetailActivity;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseFragment;
import com.dalnovex.greendog.model.MyInfoModel;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.Map;

import rx.Subscription;

public class MineFragment extends BaseFragment {
	public static final String TAG = "MineFragment";
	@BindView(R.id.iv_avatar)
	RoundedImageView mAvatarIV;
	@BindView(R.id.iv_certification)
	ImageView mCertificationIv;
	@BindView(R.id.tv_user_name)
	TextView mUserNameTv;
	@BindView(R.id.tv_car)
	TextView mCarTv;
	@BindView(R.id.view_switcher)
	ViewSwitcher mViewSwitcher;
	@BindView(R.id.login)
	TextView mLogin;
	@BindView(R.id.register)
	TextView mRegister;

	public static MineFragment newInstance() {
		return new MineFragment();
	}

	/**
	 * Public entry point that reruns the same profile request used on first load.
	 */
	public void updateInfo() {
		reqData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		// Stores the Unbinder in the inherited field; the bound view fields are non-null only
		// after this call.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Sets the starting page before any network result arrives: child 1 for a non-visitor,
		// child 0 otherwise. reqData may change it later.
		if (!Preference.isVisitor()) {
			mViewSwitcher.setDisplayedChild(1);
		} else {
			mViewSwitcher.setDisplayedChild(0);
		}

		// Runs even for a visitor; a successful response then switches to child 1 whatever the
		// starting page was.
		reqData();
	}

	/**
	 * Dereferences response.getData() without a check and is only called after isSuccess. An empty
	 * avatar or car title leaves whatever the view already shows.
	 */
	private void setupData(MyInfoModel response) {
		if (!TextUtils.isEmpty(response.getData().getAvatar())) {
			GlideUtil.load(getContext(), response.getData().getAvatar())
					.into(mAvatarIV);
		}
		// If the nickname is empty, the mobile number is shown instead; for example, nickname ""
		// with a mobile set shows the mobile.
		if (!TextUtils.isEmpty(response.getData().getNickname())) {
			mUserNameTv.setText(response.getData().getNickname());
		} else {
			mUserNameTv.setText(response.getData().getMobile());
		}

		if (!TextUtils.isEmpty(response.getData().getModel_title())) {
			mCarTv.setText(response.getData().getModel_title());
		}

	}

	@OnClick(R.id.rl_mine)
	public void onMineClicked() {
		if (checkLogin()) {
			// A stored completion flag of "0" opens the edit screen. Any other value, including
			// null, opens the user's detail page.
			if ("0".equals(Preference.getIsComplete())) {
				EditUserInfoActivity.open(getActivity(),1);
			} else {
				UserDetailActivity.open(getContext(), Preference.getUserId());
			}
		}
	}

	@OnClick(R.id.rl_myfavorite)
	public void onMyFavoriteClicked() {
		if (checkLogin()) {
			// The host activity receives the fragment class name under CLASS_NAME; the same
			// pattern repeats for each menu entry below.
			Bundle bundle = new Bundle();
			bundle.putString(FragmentHolderActivity.CLASS_NAME, MyFavoriteFragment.class.getName());
			FragmentHolderActivity.open(getContext(), bundle);

		}
	}

	@OnClick(R.id.rl_mylike)
	public void onMyLikeClicked() {
		if (checkLogin()) {
			Bundle bundle = new Bundle();
			bundle.putString(FragmentHolderActivity.CLASS_NAME, MyLikeFavoriteFragment.class.getName());
			FragmentHolderActivity.open(getContext(), bundle);

		}
	}

	@OnClick(R.id.rl_myfollow)
	public void onMyFollowClicked() {
		if (checkLogin()) {
			Bundle bundle = new Bundle();
			bundle.putString(FragmentHolderActivity.CLASS_NAME, MyFollowsFragment.class.getName());
			FragmentHolderActivity.open(getContext(), bundle);

		}
	}

	@OnClick(R.id.rl_myaccount)
	public void onMyAccountClicked() {
		if (checkLogin()) {
			Bundle bundle = new Bundle();
			bundle.putString(FragmentHolderActivity.CLASS_NAME, MyAccountFragment.class.getName());
			FragmentHolderActivity.open(getContext(), bundle);

		}
	}

	@OnClick(R.id.rl_apply_certificate)
	public void onApplyCertificateClicked() {
		if (checkLogin()) {
			Bundle bundle = new Bundle();
			bundle.putString(FragmentHolderActivity.CLASS_NAME, CertificationFragment.class.getName());
			FragmentHolderActivity.open(getContext(), bundle);

		}
	}


	@OnClick(R.id.rl_settings)
	public void onSettingsClicked() {
		if (checkLogin()) {
			Bundle bundle = new Bundle();
			bundle.putString(FragmentHolderActivity.CLASS_NAME, SettingsFragment.class.getName());
			FragmentHolderActivity.open(getContext(), bundle);

		}
	}

	@OnClick(R.id.register)
	public void onRegisterClicked() {
		Bundle args = new Bundle();
		// Register is opened with LoginActivity's EXTRA_GOTO_MAIN key set to true, and it needs no
		// login check.
		args.putBoolean(LoginActivity.EXTRA_GOTO_MAIN, true);
		RegisterActivity.open(getContext(), args);
	}

	@OnClick(R.id.login)
	public void onLoginClicked() {
		LoginActivity.open(getContext(), null, -1);
	}


	private void reqData() {
		// Both the success and error callbacks call dismissProgress, so every outcome clears this
		// indicator.
		showProgress();
		Map<String, String> params = ApiParams.getMyInfoParams(Preference.getUserId(), Preference.getUserToken());
		// The subscription is passed to the inherited addSubscription; the callbacks write to the
		// bound views.
		Subscription s = apiService.getMyInfo(params).compose(SchedulersCompat.applyIoSchedulers())
				.subscribe(response -> {
					dismissProgress();
					if (response.isSuccess()) {
						mViewSwitcher.setDisplayedChild(1);
						setupData(response);
					} else {
						// A non-success response that does not need relogin leaves the switcher as
						// it was and shows nothing.
						if (response.needRelogin()) {
							mViewSwitcher.setDisplayedChild(0);
						}
					}
				}, throwable -> {
					dismissProgress();
					// On network failure, the switcher and fields keep their previous state.
					NetworkError.showException(getContext(), throwable);
				});
		addSubscription(s);
	}

	private boolean checkLogin() {
		// Both values must be non-empty, and TextUtils.isEmpty treats null as empty. When this is
		// false, the menu clicks silently do nothing.
		return !TextUtils.isEmpty(Preference.getUserToken()) && !TextUtils.isEmpty(Preference.getUserId());
	}
}
