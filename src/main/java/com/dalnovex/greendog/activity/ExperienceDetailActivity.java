/*
 * Shows one car-review experience, fetched by its id, and lets the reader comment on it, like it,
 * collect it, reward its author, share it, report it, or edit and delete it. open() passes the id
 * as an intent extra, onCreate reads it, and reqData loads the detail, which updateViews spreads
 * over the info header, the first comments, the action bar counts and the reward list. The loaded
 * bean is kept in mExperienceDetailBean, and the menu, reward and user-info actions do nothing
 * until it is set. Like and collect flip their icons locally and then send a request. A sent
 * comment, a payment, an update event or a praise action event calls reqData again, which rebuilds
 * every section from the fresh reply.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.CommentsAdapter;
import com.dalnovex.greendog.adapter.ExperienceDetailPhotoAdapter;
import com.dalnovex.greendog.adapter.RewardMembersAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.event.ExperienceChangedEvent;
import com.dalnovex.greendog.event.LikeStateChangedEvent;
import com.dalnovex.greendog.event.PaySuccessEvent;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.CommentModel;
import com.dalnovex.greendog.model.ExperienceActionModel;
import com.dalnovex.greendog.model.ExperienceAnswerModel;
import com.dalnovex.greendog.model.ExperienceDetailModel;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.CustomShareBoard;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.TimeUtil;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.widget.FollowTextView;
import com.dalnovex.greendog.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class ExperienceDetailActivity extends BaseAppCompatActivity implements IEventBus {

    @BindView(R.id.layout_bottom_buttons) LinearLayout mLayoutButtons;
    @BindView(R.id.layout_comments_id) LinearLayout mLayoutComments;
    @BindView(R.id.app_bar) AppBarLayout appBar;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.iv_back_drop) ImageView ivBackDrop;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.iv_avatar) RoundedImageView ivAvatar;
    @BindView(R.id.iv_certification) ImageView ivCertification;
    @BindView(R.id.tv_user_name) TextView tvUserName;
    @BindView(R.id.tv_follow) FollowTextView tvFollow;
    @BindView(R.id.tv_car_model) TextView tvCarModel;
    @BindView(R.id.tv_buy_date) TextView tvBuyDate;
    @BindView(R.id.tv_buy_place) TextView tvBuyPlace;
    @BindView(R.id.tv_car_price) TextView tvCarPrice;
    @BindView(R.id.tv_driving_habit) TextView tvDrivingHabit;
    @BindView(R.id.tv_mileage) TextView tvMileage;
    @BindView(R.id.tv_maintain_count) TextView tvMaintainCount;
    @BindView(R.id.tv_repair_count) TextView tvRepairCount;
    @BindView(R.id.lv_photo) NoScrollListView lvPhoto;
    @BindView(R.id.tv_buy_reason) TextView tvBuyReason;
    @BindView(R.id.tv_car_defect) TextView tvCarDefect;
    @BindView(R.id.tv_more_info) TextView tvMoreInfo;
    @BindView(R.id.ll_more_info) LinearLayout llMoreInfo;
    @BindView(R.id.activity_experience_details) CoordinatorLayout mRootLayout;
    @BindView(R.id.recyclerView) RecyclerView mRewardMembersRecyclerView;
    @BindView(R.id.iv_comment) ImageView mCommentIv;
    @BindView(R.id.tv_comment_count) TextView mCommentCountTv;
    @BindView(R.id.iv_favorite) ImageView mFavoriteIv;
    @BindView(R.id.tv_favorite_count) TextView mFavoriteCountTv;
    @BindView(R.id.iv_collection) ImageView mCollectionIv;
    @BindView(R.id.tv_collection_count) TextView mCollectionCountTv;
    @BindView(R.id.ed_comment) EditText mCommentEd;
    @BindView(R.id.btn_reward) Button mRewardBtn;
    @BindView(R.id.tv_reward_count) TextView mRewardCountTv;
    @BindView(R.id.comments_recyclerView) RecyclerView mCommentsRecyclerView;
    /**
     * Id read from the intent extra. Detail, comment, like and collect requests send it as it is;
     * report and delete use the loaded bean's getId() converted to a string instead.
     */
    private String mExperienceId;
    /**
     * True only when the stored user id matches the author id of the loaded detail. It chooses
     * whether the more-menu offers edit and delete or report.
     */
    private boolean mIsHost = false;
    /**
     * Popup from CustomShareBoard.postShare. Its dismiss callback sets this back to null, and each
     * menu entry dismisses it before starting its action.
     */
    private PopupWindow mShareWindow;
    private CommentsAdapter mCommentAdapter;
    private RewardMembersAdapter mMembersAdapter;
    /**
     * Null until the first successful load, then replaced on every reload by initInfoLayout. Later
     * clicks read author, id, avatar and share data from it.
     */
    private ExperienceDetailModel.ExperienceDetailBean mExperienceDetailBean;

    /**
     * The extra key "experienceId" must match the key onCreate reads, or the screen finishes at
     * once.
     */
    public static void open(Context context, String experienceId) {
        Intent intent = new Intent(context, ExperienceDetailActivity.class);
        intent.putExtra("experienceId", experienceId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_detail);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here and the up arrow can be enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mExperienceId = getIntent().getStringExtra("experienceId");
        // TextUtils.isEmpty is true for both null and "", so a missing id closes the screen
        // without sending any request.
        if (!TextUtils.isEmpty(mExperienceId)) {
            reqData();
        } else {
            finish();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The more-menu opens only after the detail has loaded, because the popup needs the
            // bean for share text, image and the host check. super's result is returned in every
            // case.
            case R.id.action_more:
                if (mExperienceDetailBean != null) {
                    showMenuView();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the extra-info section. If it is visible, it is hidden and the text shows the
     * collapsed label; if it is hidden, it is shown and the text shows the expanded label.
     */
    public void clickMoreInfo(View v) {
        boolean visibale = llMoreInfo.getVisibility() == View.VISIBLE;
        tvMoreInfo.setText(visibale ? R.string.more_info_collapsed : R.string.more_info_expanded);
        llMoreInfo.setVisibility(visibale ? View.GONE : View.VISIBLE);

    }

    /**
     * 网络请求部分
     */
    private void reqData() {
        // Both the success and the error callback dismiss this progress indicator, so each outcome
        // closes it.
        showProgress();
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        Map<String, String> params = ApiParams.getExperianceDetailParams(uid, user_token, mExperienceId);
        Subscription s = apiService
                .getExperienceDetail(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        updateViews(response);
                    } else if (response.needRelogin()) {
                        LoginActivity.open(ExperienceDetailActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                        finish();
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(this, throwable);
                });
        addSubscription(s);
    }

    /**
     * 更新视图
     * 1. initInfoLayout
     * 2. initCommentsLayout
     * 3. initCommentEditLayout
     * 4. initRewardMembers
     */
    private void updateViews(ExperienceDetailModel model) {
        // initInfoLayout must run first, because it stores the bean and sets mIsHost. The other
        // three read only the passed data. Each reload runs all four again, which re-attaches
        // listeners and builds new adapters.
        initInfoLayout(model.getData());
        initCommentsLayout(model.getData());
        initCommentEditLayout(model.getData());
        initRewardMembers(model.getData());
    }

    /**
     * 1. 详情部分
     * initInfoLayout
     */
    private void initInfoLayout(ExperienceDetailModel.ExperienceDetailBean detail) {
        mExperienceDetailBean = detail;
        // The host check compares the logged-in id from Preference with the author's id, using
        // TextUtils.equals so that null values can be compared.
        mIsHost = TextUtils.equals(Preference.getUserId(), detail.getUser_id());
        collapsingToolbar.setTitle(detail.getLift_model_title() + " 测评");

        GlideUtil.load(ExperienceDetailActivity.this, detail.getRectangle()).centerCrop().into(ivBackDrop);
        // Produces the post time from TimeUtil, a space, then the hit count with its label. For
        // example, 120 hits puts "120" after the date, followed by the label.
        tvTime.setText(TimeUtil.formatDateForSecond(detail.getPostdate()) + " " + detail.getHits() + " 浏览");
        GlideUtil.load(ExperienceDetailActivity.this, detail.getAvatar()).into(ivAvatar);
        if (detail.vip()) {
            ivCertification.setVisibility(View.VISIBLE);
            ivCertification.setImageResource(detail.getVipIconResId());
        } else {
            ivCertification.setVisibility(View.GONE);
        }
        tvUserName.setText(detail.getNickname());
        tvFollow.setupData(this, FollowTextView.TYPE_USER, detail.getUser_id(), detail.follow());
        tvCarModel.setText(detail.getLift_model_title());
        tvBuyDate.setText(detail.getLifttime());
        tvBuyPlace.setText(detail.getLift_province_title() + " " + detail.getLift_city_title());
        // Price and mileage are shown with the unit suffix appended to the raw value. A price of
        // 12.5 shows as "12.5" followed by the price unit.
        tvCarPrice.setText(detail.getPrice() + "万元");
        tvDrivingHabit.setText(detail.getUser_driving_title());
        tvMileage.setText(detail.getMileage() + "万公里");
        tvMaintainCount.setText(detail.getMaintain());//保养次数
        tvRepairCount.setText(detail.getRepair());//维修次数

        // With no photos, the photo list loses the adapter of an earlier load.
        if (detail.getPhotos() != null && detail.getPhotos().size() > 0) {
            ExperienceDetailPhotoAdapter photoAdapter = new ExperienceDetailPhotoAdapter(ExperienceDetailActivity.this, detail.getPhotos());
            lvPhoto.setAdapter(photoAdapter);
        } else {
            lvPhoto.setAdapter(null);
        }
        tvBuyReason.setText(detail.getContent());//购车原因
        tvCarDefect.setText(detail.getIssue());//车辆问题


        // Collapses the extra-info section on every load, so a reload never leaves it open, and
        // clickMoreInfo starts from the collapsed state.
        tvMoreInfo.setText(R.string.more_info_collapsed);
        llMoreInfo.setVisibility(View.GONE);

    }

    /**
     * 2. 评论部分
     * initCommentsLayout
     */
    private void initCommentsLayout(ExperienceDetailModel.ExperienceDetailBean detailBean) {
        List<CommentModel> answerlist = detailBean.getAnswerlist();
        // With no answers, both the list and its surrounding layout are hidden, and
        // mCommentAdapter keeps whatever adapter an earlier load created.
        if (answerlist == null || answerlist.isEmpty()) {
            mCommentsRecyclerView.setVisibility(View.GONE);
            mLayoutComments.setVisibility(View.GONE);
        } else {
            mCommentsRecyclerView.setVisibility(View.VISIBLE);
            mLayoutComments.setVisibility(View.VISIBLE);
            List<CommentModel> shown = new ArrayList<>();
            // Only the first three answers are shown. Five answers show indexes 0 to 2, and two
            // answers show both.
            if (answerlist.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    shown.add(answerlist.get(i));
                }
            } else {
                shown.addAll(answerlist);
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCommentsRecyclerView.setLayoutManager(linearLayoutManager);
            mCommentAdapter = new CommentsAdapter(this, Constant.TYPE_COMMENT_EVALUATE);
            mCommentAdapter.setListener(new CommentsAdapter.onViewClickAction() {
                // Replying is not handled on this screen, so the callback is empty.
                @Override public void onReplyComment(String replyName, String commentId, String parentId) {
                }

                // The adapter reports the wanted state: true sends a like request for that comment
                // id, false sends a cancel request.
                @Override public void onPraise(boolean isPraise, String commentId) {
                    if (isPraise) {
                        likeComment(commentId);
                    } else {
                        cancelLikeComment(commentId);
                    }
                }

                @Override public void navigatorToAllComment() {
                    AllCommentActivity.open(ExperienceDetailActivity.this, mExperienceId, Constant.TYPE_COMMENT_EVALUATE);
                }
            });
            //设置是否显示脚布局
            if (answerlist.size() >= 3) {
                mCommentAdapter.showFooterView(true);
            } else {
                mCommentAdapter.showFooterView(false);
            }
            //设置总共多少条评论
            mCommentAdapter.setCommentsCount(detailBean.getAnswer_total());
            // The adapter receives the trimmed list, but the count set above is the server total,
            // so it can be larger than the rows shown.
            mCommentAdapter.setDatas(shown);
            mCommentsRecyclerView.setAdapter(mCommentAdapter);
        }
    }

    //设置进入和退出注的布局的显示与隐藏
    private void initCommentEditLayout(ExperienceDetailModel.ExperienceDetailBean data) {
        // The bottom buttons are hidden while the field has focus. After focus leaves, they return
        // only if the field is empty, so an unsent draft keeps them hidden.
        mCommentEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获得焦点
                if (hasFocus) {
                    mLayoutButtons.setVisibility(View.GONE);
                } else {
                    //失去焦点
                    if (mCommentEd.getText().length() > 0) {
                        mLayoutButtons.setVisibility(View.GONE);
                    } else {
                        mLayoutButtons.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mCommentEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send IME action posts the text. The listener returns false in every
                // case, so the action is not marked as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    Log.e("0525", "Send");
                    addComment(mCommentEd.getText().toString());
                    mCommentEd.setHint("");
                    // The text is cleared before hideSoftInput moves focus to the root layout. The
                    // focus listener then sees an empty field and shows the bottom buttons again.
                    mCommentEd.setText("");
                    hideSoftInput(v);
                }
                return false;
            }
        });


        // The counts and the selected states come from the reply. A like or collect flag of
        // exactly 1 selects the icon, and any other value leaves it unselected.
        mCommentCountTv.setText(data.getAnswer_total());
        mFavoriteCountTv.setText(data.getLike_total());
        mFavoriteIv.setSelected(data.getIf_like() == 1);
        mCollectionIv.setSelected(data.getIf_collect() == 1);

    }

    //获得焦点,隐藏软键盘
    private void hideSoftInput(View v) {
        // hideSoftInputFromWindow needs the window token of the view that sent the action. The
        // root layout is then made focusable and takes focus, which pulls focus off the comment
        // field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        mRootLayout.setFocusable(true);
        mRootLayout.setFocusableInTouchMode(true);
        mRootLayout.requestFocus();
    }

    /**
     * 3. 打赏部分
     * initRewardMembers
     */
    private void initRewardMembers(ExperienceDetailModel.ExperienceDetailBean data) {
        //字符串转换
        mRewardCountTv.setText(String.format(getString(R.string.reward_count), data.getPayment_total()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRewardMembersRecyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is built from the payment list on every load, in a horizontal list.
        mMembersAdapter = new RewardMembersAdapter(this, data.getPaymentlist());
        mRewardMembersRecyclerView.setAdapter(mMembersAdapter);
    }

    //设置点击事件
    @OnClick(R.id.btn_reward)
    protected void onRewardClick() {
        // Nothing happens before the detail has loaded. The topic id is sent as a string.
        if (mExperienceDetailBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString(RewardsActivity.RECEIVER_KEY, mExperienceDetailBean.getUser_id()); // 接收者ID
            bundle.putString(RewardsActivity.TOPIC_KEY, String.valueOf(mExperienceDetailBean.getId())); // 话题ID
            bundle.putString(RewardsActivity.USERNAME_KEY, mExperienceDetailBean.getNickname()); //昵称
            bundle.putString(RewardsActivity.AVATAR_PATH_KEY, mExperienceDetailBean.getAvatar()); //头像
            // All five values go into one bundle under keys defined by RewardsActivity, and
            // RewardsActivity.open receives that bundle.
            bundle.putString(RewardsActivity.PAY_TYPE_KEY, RewardsActivity.PAY_TYPE_EVALUATE); // 打赏
            RewardsActivity.open(this, bundle);
        }
    }

    @OnClick({R.id.iv_avatar, R.id.tv_user_name}) public void onUserInfoClick() {
        // Avatar and user-name clicks both open the author's profile, once the detail has loaded.
        if (mExperienceDetailBean != null) {
            UserDetailActivity.open(this, mExperienceDetailBean.getUser_id());
        }
    }

    /**
     * 评论部分的赞和取消赞的接口
     */
    private void likeComment(String cid) {
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        Map<String, String> params = ApiParams.getLikeExperianceAnswerParams(uid, user_token, cid);
        Subscription s = apiService
                .likeExperienceAnswer(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Action1<ExperienceActionModel>() {
                    @Override
                    public void call(ExperienceActionModel model) {
                        dismissProgress();
                        // On success nothing more happens. A relogin opens the login screen but
                        // keeps this screen, and any other failure shows the server's message.
                        if (model.isSuccess()) {
                        } else if (model.needRelogin()) {
                            LoginActivity.open(ExperienceDetailActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                        } else {
                            showToast(model.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(ExperienceDetailActivity.this, throwable);
                    }
                });
        showProgress();
        addSubscription(s);
    }

    /**
     * 取消赞
     */
    private void cancelLikeComment(String cid) {
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        Map<String, String> params = ApiParams.getCancelLikeExperianceAnswerParams(uid, user_token, cid);
        Subscription s = apiService
                .cancelLikeExperienceAnswer(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Action1<ExperienceActionModel>() {
                    @Override
                    public void call(ExperienceActionModel model) {
                        dismissProgress();
                        if (model.isSuccess()) {
                        } else if (model.needRelogin()) {
                            LoginActivity.open(ExperienceDetailActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                        } else {
                            showToast(model.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(ExperienceDetailActivity.this, throwable);
                    }
                });
        showProgress();
        addSubscription(s);
    }

    /**
     * 点击发送评论
     */
    private void addComment(String content) {
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        // Sends the typed text with the experience id. On success the whole detail is reloaded, so
        // the new comment and counts appear from the server.
        Map<String, String> params = ApiParams.getPostExperianceAnswerParams(uid, user_token, mExperienceId, content);
        Subscription s = apiService
                .postExperienceAnswer(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Action1<ExperienceAnswerModel>() {
                    @Override
                    public void call(ExperienceAnswerModel model) {
                        dismissProgress();
                        if (model.isSuccess()) {
                            showToast("评论成功");
                            reqData();
                        } else if (model.needRelogin()) {
                            LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                        } else {
                            showToast(model.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(mActivity, throwable);
                    }
                });
        showProgress();
        addSubscription(s);
    }


    /**
     * 添加收藏接口
     */
    @OnClick(R.id.iv_collection) public void onCollectionButtonClick() {
        // A selected icon sends cancel, otherwise add. The icon is flipped right away, without
        // waiting for the reply.
        if (mCollectionIv.isSelected()) {
            cancelCollect();
        } else {
            addCollect();
        }
        mCollectionIv.setSelected(!mCollectionIv.isSelected());
    }

    private void addCollect() {
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        Map<String, String> params = ApiParams.getCollectExperianceParams(uid, user_token, mExperienceId);
        Subscription s = apiService
                .collectExperience(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Action1<ExperienceActionModel>() {
                    @Override
                    public void call(ExperienceActionModel model) {
                        dismissProgress();
                        if (model.isSuccess()) {
                        } else if (model.needRelogin()) {
                            LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                        } else {
                            showToast(model.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(mActivity, throwable);
                    }
                });
        showProgress();
        addSubscription(s);
    }

    private void cancelCollect() {
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        Map<String, String> params = ApiParams.getCancelCollectExperianceParams(uid, user_token, mExperienceId);
        Subscription s = apiService
                .cancelCollectExperience(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Action1<ExperienceActionModel>() {
                    @Override
                    public void call(ExperienceActionModel model) {
                        dismissProgress();
                        if (model.isSuccess()) {
                        } else if (model.needRelogin()) {
                            LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                        } else {
                            showToast(model.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(mActivity, throwable);
                    }
                });
        showProgress();
        addSubscription(s);
    }

    @OnClick(R.id.iv_comment) public void onCommentButtonClick() {
        AllCommentActivity.open(mActivity, mExperienceId, Constant.TYPE_COMMENT_EVALUATE);
    }

    /**
     * 喜欢
     */
    @OnClick(R.id.iv_favorite) public void onFavoriteButtonClick() {
        // Reads the current like count from the label. Text that does not parse leaves the count
        // at 0.
        int count = 0;
        try {
            count = Integer.valueOf(mFavoriteCountTv.getText().toString());
        } catch (NumberFormatException e) {
        }
        // The count moves with the toggle before the server answers. "12" while liked becomes
        // "11", and "12" while not liked becomes "13".
        if (mFavoriteIv.isSelected()) {
            cancelLike();
            count--;
        } else {
            addLike();
            count++;
        }
        mFavoriteCountTv.setText(String.valueOf(count));
        mFavoriteIv.setSelected(!mFavoriteIv.isSelected());
    }

    private void addLike() {
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        Map<String, String> params = ApiParams.getLikeExperianceParams(uid, user_token, mExperienceId);
        Subscription s = apiService
                .likeExperience(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Action1<ExperienceActionModel>() {
                    @Override
                    public void call(ExperienceActionModel model) {
                        dismissProgress();
                        if (model.isSuccess()) {
                            // Success posts a LikeStateChangedEvent carrying this id and the new
                            // state true, for any subscriber that shows the same experience.
                            EventBus.getDefault().post(new LikeStateChangedEvent(1, mExperienceId, true));
                        } else if (model.needRelogin()) {
                            LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                        } else {
                            showToast(model.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(mActivity, throwable);
                    }
                });
        showProgress();
        addSubscription(s);
    }

    private void cancelLike() {
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        Map<String, String> params = ApiParams.getCancelLikeExperianceParams(uid, user_token, mExperienceId);
        Subscription s = apiService
                .cancelLikeExperience(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Action1<ExperienceActionModel>() {
                    @Override
                    public void call(ExperienceActionModel model) {
                        dismissProgress();
                        if (model.isSuccess()) {
                            // The cancel reply posts the same event with the state false.
                            EventBus.getDefault().post(new LikeStateChangedEvent(1, mExperienceId, false));
                        } else if (model.needRelogin()) {
                            LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                        } else {
                            showToast(model.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        NetworkError.showException(mActivity, throwable);
                    }
                });
        showProgress();
        addSubscription(s);
    }

    @Subscribe public void onEvent(ExperienceChangedEvent event) {
        // Only update events reload the detail. The deleted event that this screen posts itself in
        // reqDeleteExperience is ignored here.
        if (event.type == ExperienceChangedEvent.TYPE_UPDATED) {
            reqData();
        }
    }

    /**
     * A payment success reloads the detail, so reward totals and the reward list refresh. With no
     * threadMode set, EventBus runs this on the posting thread.
     */
    @Subscribe public void onEvent(PaySuccessEvent event) {
        reqData();
    }

    /**
     * Runs on the main thread. Only the praise-update action triggers a reload; all other action
     * ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(ActionEvent event) {
        if (event.getActionId() == ActionEvent.ACTION_PRAISE_UPDATE) {
            reqData();
        }
    }

    private void showMenuView() {
        if (mExperienceDetailBean != null) {
            View view;
            // The author gets a layout with edit and delete, and everyone else gets one with
            // report. Each entry dismisses the popup before acting.
            if (mIsHost) {
                view = LayoutInflater.from(this).inflate(R.layout.layout_share_edit, null);
                view.findViewById(R.id.layout_edit).setOnClickListener(v -> {
                    mShareWindow.dismiss();
                    // Edit passes the loaded bean to the publish screen. A TYPE_UPDATED event
                    // later makes onEvent reload this screen.
                    ExperiencePublishActivity.open(mActivity, mExperienceDetailBean);
                });
                view.findViewById(R.id.layout_delete).setOnClickListener(v -> {
                    mShareWindow.dismiss();
                    reqDeleteExperience();
                });
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.layout_share_report, null);
                view.findViewById(R.id.layout_report).setOnClickListener(v -> {
                    mShareWindow.dismiss();
                    reqReportExperience();
                });
            }
            // The share board gets the link, title, content text and images built from the bean.
            // The last callback clears mShareWindow when the popup closes.
            mShareWindow = CustomShareBoard.postShare(this, view,
                    getShareUrl(), getString(R.string.experience), mExperienceDetailBean.getContent(), getShareImage(), getShareImageThumb(),
                    () -> {mShareWindow = null;});
        }
    }

    private void reqReportExperience() {
        showProgress();
        Map<String, String> params = ApiParams.getReportParams(Preference.getUserId(), Preference.getUserToken(),
                "3", String.valueOf(mExperienceDetailBean.getId()), null, null, "举报");
        Subscription s = apiService
                .report(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        showToast("举报成功");
                    } else if (response.needRelogin()) {
                        LoginActivity.open(this, null, Constant.LOGIN_REQUEST_CODE);
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(this, throwable);
                });
        addSubscription(s);
    }

    private void reqDeleteExperience() {
        showProgress();
        Map<String, String> params = ApiParams.getDeleteExperianceParams(Preference.getUserId(), Preference.getUserToken(), String.valueOf(mExperienceDetailBean.getId()));
        Subscription s = apiService
                .deleteExperience(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        // After a successful delete, the deleted event is posted, a toast is shown
                        // and the screen finishes. A relogin or error leaves the screen open.
                        EventBus.getDefault().post(new ExperienceChangedEvent(ExperienceChangedEvent.TYPE_DELETED));
                        showToast("删除成功");
                        finish();
                    } else if (response.needRelogin()) {
                        LoginActivity.open(this, null, Constant.LOGIN_REQUEST_CODE);
                    }  else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(this, throwable);
                });
        addSubscription(s);
    }

    private String getShareUrl() {
        // The share link is the fixed API prefix followed by the bean's numeric id and a trailing
        // slash.
        return "http://api.carreview.example/version_1_2/evaluate/" + mExperienceDetailBean.getId() + "/";
    }

    private String getShareImage() {
        // The share image and its thumbnail are built the same way: the fixed host prefix followed
        // by the same rectangle path that Glide loads into the backdrop.
        return "http://api.carreview.example/" + mExperienceDetailBean.getRectangle();
    }

    private String getShareImageThumb() {
        return "http://api.carreview.example/" + mExperienceDetailBean.getRectangle();
    }
}
