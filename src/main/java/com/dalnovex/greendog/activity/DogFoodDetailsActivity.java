/*
 * Shows one dog-food post loaded by id and lets the user like, collect, comment on, reward, share,
 * edit, delete or report it. onCreate reads the id from the Intent and calls reqData. A successful
 * reply goes to updateViews, which stores the bean in mDetailBean, sets mIsHost and then fills the
 * info, comments, rewards and best-list sections and the bottom counters. Each write request goes
 * through reqAction, which shows progress, runs an optional callback on success and opens login
 * when the server asks for it. EventBus events for payments, edits and comment changes call
 * reqData again, so the whole screen reloads from the server.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.CommentsAdapter;
import com.dalnovex.greendog.adapter.MainDogFoodListAdapter;
import com.dalnovex.greendog.adapter.RewardMembersAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.event.LikeStateChangedEvent;
import com.dalnovex.greendog.event.PaySuccessEvent;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.CommentModel;
import com.dalnovex.greendog.model.QuestionDetailModel;
import com.dalnovex.greendog.model.base.BaseResponse;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.CustomShareBoard;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.widget.FollowTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;

/**
 * Detail screen of one dog food post (the API's "question"): pictures, text, tags, the author,
 * rewards, the first three comments, the best list and the like / collect / comment bar. The
 * dog-food twin of ExperienceDetailActivity.
 */
public class DogFoodDetailsActivity extends BaseAppCompatActivity implements IEventBus {
    /**
     * Type tag given to CommentsAdapter, OneCommentActivity and AllCommentActivity with every
     * comment action on this screen.
     */
    private static final int TYPE_DOG_FOOD = 501;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_follow) FollowTextView tvFollow;
    @BindView(R.id.activity_dog_food_details) RelativeLayout mRootLayout;
    @BindView(R.id.dd_pic_layout) LinearLayout mPicLayout;
    @BindView(R.id.dd_iv_avatar) RoundedImageView mAvatarIv;
    @BindView(R.id.dd_tv_name) TextView mUserNameTv;
    @BindView(R.id.dd_tv_details) TextView mDetailsTv;
    @BindView(R.id.dd_flow_layout) TagFlowLayout mTagLayout;
    @BindView(R.id.btn_reward) Button mRewardBtn;
    @BindView(R.id.tv_reward_count) TextView mRewardCountTv;
    @BindView(R.id.recyclerView) RecyclerView mRewardMembersRecyclerView;
    @BindView(R.id.layout_comments_id) LinearLayout mLayoutComments;
    @BindView(R.id.comments_recyclerView) RecyclerView mCommentsRecyclerView;
    @BindView(R.id.ed_comment) EditText mCommentEd;
    @BindView(R.id.layout_bottom_buttons) LinearLayout mLayoutButtons;
    @BindView(R.id.tv_comment_count) TextView mCommentCountTv;
    @BindView(R.id.tv_favorite_count) TextView mFavoriteCountTv;
    @BindView(R.id.tv_collection_count) TextView mCollectionCountTv;
    @BindView(R.id.iv_comment) ImageView mCommentIv;
    @BindView(R.id.iv_favorite) ImageView mFavoriteIv;
    @BindView(R.id.iv_collection) ImageView mCollectionIv;
    @BindView(R.id.bestlist_recycler_view) RecyclerView mBestRecyclerView;
    @BindView(R.id.layout_best_list) LinearLayout mBestListLayout;

    /**
     * Post id from the launching Intent; every request on this screen is keyed on it.
     */
    private String mDogFoodId;
    /**
     * True when the logged-in user wrote the post. updateViews sets it before building the
     * sections, because they read it to hide follow and reward and to pick the menu layout.
     */
    private boolean mIsHost = false;
    /**
     * Popup built by showMenuView; the dismiss callback passed to postShare sets it back to null.
     */
    private PopupWindow mShareWindow;
    /**
     * Last loaded detail, null until the first successful load, so the menu, reward and
     * user-detail actions check it first.
     */
    private QuestionDetailModel.QuestionDetailBean mDetailBean;

    /**
     * The id goes under the same "dogFoodId" key that onCreate reads back.
     */
    public static void open(Context context, String id) {
        Intent intent = new Intent(context, DogFoodDetailsActivity.class);
        intent.putExtra("dogFoodId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog_food_details);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        mDogFoodId = getIntent().getStringExtra("dogFoodId");
        // Without an id there is nothing to load, so the screen closes before any request starts.
        if (TextUtils.isEmpty(mDogFoodId)) {
            finish();
            return;
        }
        // The comment box listeners are set before reqData so the box works while the load is
        // still running.
        initCommentEditLayout();
        reqData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu taps before the first load are ignored, because showMenuView reads mDetailBean's
        // pictures and content without a null check.
        if (item.getItemId() == R.id.action_more && mDetailBean != null) {
            showMenuView();
        }
        return super.onOptionsItemSelected(item);
    }

    private void reqData() {
        showProgress();
        // The user id and token go with the post id; the reply's if_like and if_collect flags then
        // set the two icons in updateViews.
        Map<String, String> params = ApiParams.getQuestionDetailParams(Preference.getUserId(), Preference.getUserToken(), mDogFoodId);
        Subscription s = apiService
                .getQuestionDetail(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        updateViews(response.getData());
                    } else if (response.needRelogin()) {
                        // Here the screen also closes after opening login; reqAction keeps its
                        // screen open in the same case.
                        LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                        finish();
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(mActivity, throwable);
                });
        addSubscription(s);
    }

    private void updateViews(QuestionDetailModel.QuestionDetailBean detail) {
        mDetailBean = detail;
        // Plain string comparison of the logged-in id with the author id decides host mode for the
        // follow button, reward button and menu.
        mIsHost = TextUtils.equals(Preference.getUserId(), detail.getUser_id());
        initInfoLayout(detail);
        initCommentsLayout(detail);
        initRewardMembers(detail);
        initBestList(detail);
        // The totals are set as text straight from the bean; the like and collect handlers later
        // parse these same TextViews through parseCount.
        mCommentCountTv.setText(detail.getAnswer_total());
        mFavoriteCountTv.setText(detail.getLike_total());
        mCollectionCountTv.setText(detail.getCollect_total());
        // Only the value 1 shows the icon as selected; any other value leaves it unselected.
        mFavoriteIv.setSelected(detail.getIf_like() == 1);
        mCollectionIv.setSelected(detail.getIf_collect() == 1);
    }

    /**
     * Pictures one under another at the screen's width, then the text and the tags.
     */
    private void initInfoLayout(QuestionDetailModel.QuestionDetailBean detail) {
        GlideUtil.loadAvatarInto(mAvatarIv, detail.getAvatar());
        mUserNameTv.setText(detail.getNickname());
        tvFollow.setupData(this, FollowTextView.TYPE_USER, detail.getUser_id(), detail.follow());
        tvFollow.setVisibility(mIsHost ? View.GONE : View.VISIBLE);

        // reqData runs again after comments, payments and edits, so old picture views are cleared
        // first or the pictures would pile up.
        mPicLayout.removeAllViews();
        List<QuestionDetailModel.QuestionDetailBean.PicturesBean> pictures = detail.getPictures();
        if (pictures != null) {
            // Each picture gets the full screen width with wrap height; adjustViewBounds lets the
            // height follow the image's aspect ratio.
            int width = DeviceUtil.getScreenWidth(this);
            for (QuestionDetailModel.QuestionDetailBean.PicturesBean picture : pictures) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.view_space_tiny);
                mPicLayout.addView(imageView, lp);
                GlideUtil.load(this, picture.getFilename()).into(imageView);
            }
        }
        mDetailsTv.setText(detail.getContent());

        // Tags arrive as one comma-separated string; each piece is trimmed and blank pieces are
        // dropped, so "dry, puppy,, " gives [dry, puppy].
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(detail.getTags())) {
            for (String tag : Arrays.asList(detail.getTags().split(","))) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
        }
        // With no tags the layout is hidden, but the adapter is still set with the empty list.
        mTagLayout.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        mTagLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                // Inflated against mTagLayout without attaching, so the tag view gets layout
                // params from the flow layout.
                TextView tv = (TextView) LayoutInflater.from(DogFoodDetailsActivity.this)
                        .inflate(R.layout.layout_search_hot_tag_view, mTagLayout, false);
                tv.setText(tag);
                return tv;
            }
        });
    }

    /**
     * At most the first three comments; the footer leads to all of them.
     */
    private void initCommentsLayout(QuestionDetailModel.QuestionDetailBean detail) {
        List<CommentModel> answerlist = detail.getAnswerlist();
        if (answerlist == null || answerlist.isEmpty()) {
            mLayoutComments.setVisibility(View.GONE);
            return;
        }
        mLayoutComments.setVisibility(View.VISIBLE);
        // Copies at most three entries: a list of five gives entries 0 to 2, and a list of two
        // gives both.
        List<CommentModel> shown = new ArrayList<>(answerlist.subList(0, Math.min(3, answerlist.size())));
        mCommentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommentsAdapter adapter = new CommentsAdapter(this, TYPE_DOG_FOOD);
        adapter.setListener(new CommentsAdapter.onViewClickAction() {
            @Override
            public void onReplyComment(String replyName, String commentId, String parentId) {
                // A reply tap opens the single-comment screen for that comment; replyName and
                // parentId are not used here.
                OneCommentActivity.open(mActivity, commentId, TYPE_DOG_FOOD);
            }

            @Override
            public void onPraise(boolean isPraise, String commentId) {
                // Sends like or unlike for that answer with no success callback, so nothing on
                // this screen reloads afterwards.
                reqAction(isPraise
                        ? apiService.likeQuestionAnswer(ApiParams.getLikeQuestionAnswerParams(Preference.getUserId(), Preference.getUserToken(), commentId))
                        : apiService.cancelLikeQuestionAnswer(ApiParams.getCancelLikeQuestionAnswerParams(Preference.getUserId(), Preference.getUserToken(), commentId)),
                        null);
            }

            @Override
            public void navigatorToAllComment() {
                AllCommentActivity.open(mActivity, mDogFoodId, TYPE_DOG_FOOD);
            }
        });
        // The footer shows when the server list has three or more entries: size 3 shows it, size 2
        // does not.
        adapter.showFooterView(answerlist.size() >= 3);
        // The adapter gets the server's answer_total, which can be larger than the three rows it
        // is given.
        adapter.setCommentsCount(detail.getAnswer_total());
        adapter.setDatas(shown);
        mCommentsRecyclerView.setAdapter(adapter);
    }

    private void initRewardMembers(QuestionDetailModel.QuestionDetailBean detail) {
        // The reward_count format string is filled with payment_total.
        mRewardCountTv.setText(String.format(getString(R.string.reward_count), detail.getPayment_total()));
        mRewardMembersRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRewardMembersRecyclerView.setAdapter(new RewardMembersAdapter(this, detail.getPaymentlist()));
        // The author gets no reward button on their own post.
        mRewardBtn.setVisibility(mIsHost ? View.GONE : View.VISIBLE);
    }

    private void initBestList(QuestionDetailModel.QuestionDetailBean detail) {
        if (detail.getBestlist() == null || detail.getBestlist().isEmpty()) {
            mBestListLayout.setVisibility(View.GONE);
            return;
        }
        mBestListLayout.setVisibility(View.VISIBLE);
        // Two-column grid with nested scrolling off, so it scrolls along with the page instead of
        // on its own.
        mBestRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mBestRecyclerView.setNestedScrollingEnabled(false);
        mBestRecyclerView.setAdapter(new MainDogFoodListAdapter(this, detail.getBestlist()));
    }

    private void initCommentEditLayout() {
        // The bottom buttons hide while the box has focus or still holds text, and show again only
        // when both are false.
        mCommentEd.setOnFocusChangeListener((v, hasFocus) ->
                mLayoutButtons.setVisibility(hasFocus || mCommentEd.getText().length() > 0 ? View.GONE : View.VISIBLE));
        mCommentEd.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Send action acts. Blank or whitespace-only text sends nothing, but the box
            // is cleared and the keyboard hidden either way.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String content = mCommentEd.getText().toString();
                if (!TextUtils.isEmpty(content.trim())) {
                    addComment(content);
                }
                mCommentEd.setText("");
                hideSoftInput(v);
            }
            // Returning false leaves the action unconsumed, so default editor handling still runs.
            return false;
        });
    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Moving focus to the root takes it off the EditText, which fires the focus listener;
        // since the text was just cleared, the bottom buttons show again.
        mRootLayout.setFocusable(true);
        mRootLayout.setFocusableInTouchMode(true);
        mRootLayout.requestFocus();
    }

    /**
     * One like / collect / comment request: progress while it runs, onSuccess after a success,
     * the login screen when the server asks for it.
     */
    private void reqAction(Observable<? extends BaseResponse> observable, Runnable onSuccess) {
        showProgress();
        Subscription s = observable
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        // onSuccess may be null, as it is for comment praise and collect.
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    } else if (response.needRelogin()) {
                        // Unlike reqData, this screen stays open behind the login screen.
                        LoginActivity.open(mActivity, null, Constant.LOGIN_REQUEST_CODE);
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(mActivity, throwable);
                });
        addSubscription(s);
    }

    private void addComment(String content) {
        // On success a toast shows and reqData reloads the post, so the new comment and the
        // updated counts come from the server.
        reqAction(apiService.postQuestionAnswer(ApiParams.getQuestionAnswerParams(Preference.getUserId(), Preference.getUserToken(), mDogFoodId, content)),
                () -> {
                    showToast("评论成功");
                    reqData();
                });
    }

    public void navigateToUserDetail() {
        // Before the first load this does nothing.
        if (mDetailBean != null) {
            UserDetailActivity.open(this, mDetailBean.getUser_id());
        }
    }

    public void navigateToUserDetail2() {
        navigateToUserDetail();
    }

    @OnClick(R.id.btn_reward)
    public void onRewardClick() {
        // Runs only once data is loaded and Preference.checkLogin returns true.
        if (mDetailBean != null && Preference.checkLogin(this)) {
            Bundle bundle = new Bundle();
            bundle.putString(RewardsActivity.RECEIVER_KEY, mDetailBean.getUser_id());
            // The post id sent here comes from the loaded bean rather than from mDogFoodId.
            bundle.putString(RewardsActivity.TOPIC_KEY, String.valueOf(mDetailBean.getId()));
            bundle.putString(RewardsActivity.USERNAME_KEY, mDetailBean.getNickname());
            bundle.putString(RewardsActivity.AVATAR_PATH_KEY, mDetailBean.getAvatar());
            // After a payment, a PaySuccessEvent reaches onEvent below and the screen reloads.
            bundle.putString(RewardsActivity.PAY_TYPE_KEY, RewardsActivity.PAY_TYPE_QUESTION);
            RewardsActivity.open(this, bundle);
        }
    }

    @OnClick(R.id.iv_comment)
    public void onCommentButtonClick() {
        AllCommentActivity.open(mActivity, mDogFoodId, TYPE_DOG_FOOD);
    }

    /**
     * 喜欢: the icon and count change at once, the request follows.
     */
    @OnClick(R.id.iv_favorite)
    public void onFavoriteButtonClick() {
        // The new state is the opposite of the icon's current selection. The count and icon change
        // before the request: "7" unselected becomes "8" selected, and "0" selected stays at 0
        // because of Math.max.
        final boolean like = !mFavoriteIv.isSelected();
        mFavoriteCountTv.setText(String.valueOf(Math.max(0, parseCount(mFavoriteCountTv) + (like ? 1 : -1))));
        mFavoriteIv.setSelected(like);
        String uid = Preference.getUserId();
        String token = Preference.getUserToken();
        reqAction(like ? apiService.likeQuestion(ApiParams.getLikeQuestionParams(uid, token, mDogFoodId))
                        : apiService.cancelLikeQuestion(ApiParams.getCancelLikeQuestionParams(uid, token, mDogFoodId)),
                () -> EventBus.getDefault().post(new LikeStateChangedEvent(2, mDogFoodId, like)));
    }

    /**
     * 收藏
     */
    @OnClick(R.id.iv_collection)
    public void onCollectionButtonClick() {
        final boolean collect = !mCollectionIv.isSelected();
        mCollectionCountTv.setText(String.valueOf(Math.max(0, parseCount(mCollectionCountTv) + (collect ? 1 : -1))));
        mCollectionIv.setSelected(collect);
        String uid = Preference.getUserId();
        String token = Preference.getUserToken();
        // Same flow as the like button, but nothing is posted on success.
        reqAction(collect ? apiService.collectQuestion(ApiParams.getCollectQuestionParams(uid, token, mDogFoodId))
                        : apiService.cancelCollectQuestion(ApiParams.getCancelCollectQuestionParams(uid, token, mDogFoodId)),
                null);
    }

    private int parseCount(TextView tv) {
        try {
            // Text that is not a whole number, such as an empty string, counts as 0.
            return Integer.valueOf(tv.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The author may edit or delete; anyone else may report. Both may share.
     */
    private void showMenuView() {
        View view;
        // The author gets the edit and delete layout; anyone else gets the report layout.
        if (mIsHost) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_share_edit, null);
            view.findViewById(R.id.layout_edit).setOnClickListener(v -> {
                mShareWindow.dismiss();
                PublishDogFoodActivity.open(mActivity, mDetailBean);
            });
            view.findViewById(R.id.layout_delete).setOnClickListener(v -> {
                mShareWindow.dismiss();
                // On success a toast shows, the screen finishes and then posts the edit event so
                // other screens reload. This screen's own handler skips that event because
                // isFinishing() is already true.
                reqAction(apiService.deleteQuestion(ApiParams.getDeleteQuestionParams(Preference.getUserId(), Preference.getUserToken(), mDogFoodId)),
                        () -> {
                            showToast("删除成功");
                            finish();
                            EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_EDIT_DOG_FOOD_SUCCESS));
                        });
            });
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.layout_share_report, null);
            view.findViewById(R.id.layout_report).setOnClickListener(v -> {
                mShareWindow.dismiss();
                reqAction(apiService.report(ApiParams.getReportParams(Preference.getUserId(), Preference.getUserToken(),
                        "2", mDogFoodId, null, null, "举报")), () -> showToast("举报成功"));
            });
        }
        String pic = null;
        // The first picture, if there is one, becomes the share image; otherwise null is passed in
        // both image slots.
        if (mDetailBean.getPictures() != null && !mDetailBean.getPictures().isEmpty()) {
            pic = mDetailBean.getPictures().get(0).getFilename();
        }
        mShareWindow = CustomShareBoard.postShare(this, view,
                "http://api.carreview.example/version_1_2/question/" + mDogFoodId + "/", "狗粮", mDetailBean.getContent(),
                pic, pic, () -> mShareWindow = null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaySuccessEvent event) {
        // Any PaySuccessEvent reloads the post, so the reward count and payer row reflect the
        // payment.
        reqData();
    }

    /**
     * 113: this post was edited; 116: a comment changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        // The isFinishing check avoids reloading a closing screen, such as one that just deleted
        // its own post.
        if (!isFinishing() && (event.getActionId() == ActionEvent.ACTION_EDIT_DOG_FOOD_SUCCESS || event.getActionId() == ActionEvent.ACTION_PRAISE_UPDATE)) {
            reqData();
        }
    }
}
