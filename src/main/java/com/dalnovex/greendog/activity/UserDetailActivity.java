/*
 * Shows a user's profile header and three tabs of that user's content, and offers follow, chat,
 * share, report and edit actions. The user arrives either as a bare id, which triggers
 * reqUserInfo, or as a QuestionListModel whose user info is shown at once. Both paths fill
 * userinfoBean and then call updateUserInfo. The tabs are built from userId alone, so they do not
 * wait for the header. isMyself compares userId with the stored login id and decides whether the
 * edit entry, message button, follow button and report entry appear.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.HXHelper;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.FragmentPagerAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.dialog.ShareReportDialog;
import com.dalnovex.greendog.event.UserInfoChangesEvent;
import com.dalnovex.greendog.fragment.ExperienceFragment;
import com.dalnovex.greendog.fragment.QuestionListFragment;
import com.dalnovex.greendog.fragment.UserDetailDynamicFragment;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.QuestionListModel;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.CustomShareBoard;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.widget.CarStatusTextView;
import com.dalnovex.greendog.widget.FollowTextView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class UserDetailActivity extends BaseAppCompatActivity implements ShareReportDialog.OnShareReportItemClickListener, IEventBus {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_car_status)
    CarStatusTextView tvCarStatus;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.tv_achievement)
    TextView tvAchievement;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_follow)
    FollowTextView tvFollow;
    @BindView(R.id.tv_send_msg)
    TextView tvSendMsg;
    @BindView(R.id.iv_certification)
    ImageView ivCertification;

    /**
     * Set only when the screen was opened with a model. Its user info then replaces any "user_id"
     * extra.
     */
    private QuestionListModel mQuestionListModel;
    /**
     * Id of the profile being shown. Every tab fragment, the follow button and the report request
     * are keyed by it.
     */
    private String userId;
    /**
     * Share window currently showing, or null. The window's dismiss callback clears it, and the
     * report entry uses it to close the window.
     */
    private PopupWindow mShareWindow;
    /**
     * Null until user info arrives from the intent model or from reqUserInfo. updateUserInfo,
     * sharing and messaging all read it, so the share and message actions check it first.
     */
    private QuestionListModel.UserinfoBean userinfoBean;
    private List<QuestionListModel.QuestionBean> questionBeanList;

    /**
     * Opens the profile by id, so the header is fetched from the server.
     */
    public static void open(Context context, String userId) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    /**
     * Opens the profile from an already loaded model, so the header shows without a request. The
     * model's user info must be non-null, because onCreate reads its id directly.
     */
    public static void open(Context context, QuestionListModel model) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        userId = getIntent().getStringExtra("user_id");
        mQuestionListModel = (QuestionListModel) getIntent().getSerializableExtra("data");
        // With neither extra present the screen stays empty: no request is made and no tabs are
        // built. With both present, the model wins.
        if (!TextUtils.isEmpty(userId) || mQuestionListModel != null) {
            if (mQuestionListModel != null) {
                this.userinfoBean = mQuestionListModel.getUserinfo();
                this.questionBeanList = mQuestionListModel.getData();
                this.userId = mQuestionListModel.getUserinfo().getId();
                updateUserInfo();
            } else reqUserInfo();
            // Runs only after either branch has settled userId, because each fragment is created
            // with it.
            setupViewPager();
        }
    }

    private void setupViewPager() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(QuestionListFragment.newInstance(userId, -1), "狗粮");
        adapter.addFragment(ExperienceFragment.newInstance(userId, -1), "体验");
        adapter.addFragment(UserDetailDynamicFragment.newInstance(userId), "动态");

        // Three pages have at most two neighbours each, so a limit of 3 keeps all three fragments
        // alive while swiping instead of rebuilding them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_detail, menu);
        // The edit entry remains only on one's own profile. It is removed for everyone else,
        // including when no one is logged in.
        if (!isMyself()) {
            if (menu.findItem(R.id.action_edit) != null)
                menu.removeItem(R.id.action_edit);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                EditUserInfoActivity.open(this);
                break;
            case R.id.action_share:
                // Nothing to share until the user info has arrived.
                if (userinfoBean != null) {
                    showMenuView();
                }
                break;
        }
        // Every item, handled here or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void reqUserInfo() {
        // Every request carries the logged-in user's id and token. The profile id is added only
        // for another user's profile and is null for one's own.
        Subscription s = apiService.getSpaceQuestionList(ApiParams.getSpaceQuestionListParams(Preference.getUserId(), Preference.getUserToken(), isMyself() ? null : userId, null, null))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                            dismissProgress();
                            if (response.isSuccess()) {
                                // Any non-null data list counts as loaded, so an empty list still
                                // updates the header.
                                if (response.getData() != null) {
                                    userinfoBean = response.getUserinfo();
                                    questionBeanList = response.getData();
                                    updateUserInfo();
                                } else if (response.needRelogin()) {
                                    LoginActivity.open(this, null, Constant.LOGIN_REQUEST_CODE);
                                    finish();
                                } else {
                                    showToast(R.string.no_data);
                                }
                            } else if (response.needRelogin()) {
                                LoginActivity.open(this, null, Constant.LOGIN_REQUEST_CODE);
                                finish();
                            } else {
                                showToast(response.getErrmsg());
                            }
                        },
                        throwable -> {
                            dismissProgress();
                            NetworkError.showException(this, throwable);
                        });
        addSubscription(s);
    }

    /**
     * Requires a non-null userinfoBean. The avatar and the car status are applied only when
     * non-empty. The certification icon appears only for VIP users and is hidden otherwise.
     */
    private void updateUserInfo() {
        if (!TextUtils.isEmpty(userinfoBean.getAvatar())) {
            GlideUtil.load(this, userinfoBean.getAvatar()).into(this.ivAvatar);
        }
        this.tvUserName.setText(userinfoBean.getNickname());
        if (!TextUtils.isEmpty(userinfoBean.getStatus_title()))
            this.tvCarStatus.setType(userinfoBean.getStatus_title());
        this.tvCar.setText(userinfoBean.getModel_title());
        // The question, follow and fan totals are passed in that order, which must match the
        // placeholders in R.string.user_achievement.
        this.tvAchievement.setText(getString(R.string.user_achievement, userinfoBean.getQuestion_total(), userinfoBean.getFollow_total(), userinfoBean.getFans_total()));

        if (userinfoBean.vip()) {
            ivCertification.setVisibility(View.VISIBLE);
            ivCertification.setImageResource(userinfoBean.getVipIconResId());
        } else {
            ivCertification.setVisibility(View.GONE);
        }

        tvSendMsg.setVisibility(isMyself() ? View.GONE : View.VISIBLE);
        // Following needs a logged-in user who is not the profile owner, so the follow button is
        // also hidden when the stored id is empty. The message button is different: isMyself hides
        // it only on one's own profile.
        if (TextUtils.isEmpty(Preference.getUserId()) || TextUtils.equals(userId, Preference.getUserId())) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setFollowBackgroundResource(R.drawable.selector_common_btn_gray_rect, R.drawable.selector_common_btn_blue_rect);
            tvFollow.setupData(this, FollowTextView.TYPE_USER, userId, userinfoBean.follow());
            tvFollow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false whenever userId is empty, so a missing id is treated as someone else's
     * profile.
     */
    private boolean isMyself() {
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, Preference.getUserId());
    }

    @Override
    public void onItemClicked(ShareReportDialog.OnShareReportItemClickListener.ItemType item) {
        // Only shows the chosen item's ordinal in a toast.
        showToast("Select type:" + item.ordinal());
    }

    private void showMenuView() {
        // 查看他人主页时，分享面板附带举报入口
        View customView = null;
        // The report entry is inflated only for other users' profiles. On one's own profile,
        // customView stays null and is passed as null.
        if (!isMyself()) {
            customView = LayoutInflater.from(this).inflate(R.layout.layout_share_report, null);
            customView.findViewById(R.id.layout_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportUser();
                    mShareWindow.dismiss();
                }
            });
        }
        // The nickname and the car model title become the share title and text. mShareWindow holds
        // the returned window until onDismiss clears it.
        mShareWindow = CustomShareBoard.postShare(this,
                customView,
                getShareUrl(),
                userinfoBean.getNickname(),
                userinfoBean.getModel_title(),
                getShareImage(),
                getShareImageThumb(),
                new CustomShareBoard.OnActionListener() {
                    @Override
                    public void onDismiss() {
                        mShareWindow = null;
                    }
                });
    }

    private String getShareUrl() {
        // The profile link is a fixed host and path with the shown user's id and a trailing slash
        // appended.
        return "http://api.sample-host.example/version_1_2/space/" + userinfoBean.getId() + "/";
    }

    private String getShareImage() {
        // The image and the thumbnail are both the avatar path appended to the same fixed host, so
        // the two values are identical.
        return "http://api.sample-host.example/" + userinfoBean.getAvatar();
    }

    private String getShareImageThumb() {
        return "http://api.sample-host.example/" + userinfoBean.getAvatar();
    }

    /**
     * 举报当前用户
     */
    private void reportUser() {
        // The report names the profile owner by userId and is sent with the logged-in user's id
        // and token.
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        Map<String, String> params = ApiParams.getReportParams(uid, user_token, "1", userId, null, null, "举报");
        Subscription s = apiService.report(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(model -> {
                    dismissProgress();
                    if (model.isSuccess()) {
                        showToast("举报成功");
                    } else if (model.needRelogin()) {
                        // When a re-login is needed, the login screen opens but, unlike in
                        // reqUserInfo, this screen stays open.
                        LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                    } else {
                        showToast(model.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(mActivity, throwable);
                });
        // Both callbacks call dismissProgress, so the indicator shown here closes on success,
        // failure or error.
        showProgress();
        addSubscription(s);
    }

    @OnClick(R.id.tv_send_msg)
    public void onClick() {
        // Does nothing until user info has loaded, because the chat partner is identified by its
        // IM user id.
        if (userinfoBean == null) {
            return;
        }
        Intent intent = new Intent(this, ChatDetailActivity.class);
        // Saves the other user's IM id, avatar, nickname and verified flag through HXHelper before
        // opening the chat. The IM id is also passed under the "userId" extra.
        HXHelper.getInstance().saveUserDB(userinfoBean.getImuser(),userinfoBean.getAvatar(),userinfoBean.getNickname(),userinfoBean.getVerified());
        intent.putExtra("userId", userinfoBean.getImuser());
        startActivity(intent);
    }

    /**
     * Runs on the main thread because the refresh and the views it updates belong to the UI. The
     * push nickname is the logged-in user's own, as the profile editor saved it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoChangesEvent event) {
        // Re-fetches from the server even when the screen was opened from a model, so the header
        // reflects the saved edits.
        reqUserInfo();
        if(!TextUtils.isEmpty(Preference.getUserName())){
            EMClient.getInstance().pushManager().updatePushNickname(Preference.getUserName());
        }
    }
}
