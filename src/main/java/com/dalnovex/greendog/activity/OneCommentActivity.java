/*
 * Shows one answer with its nested comments and lets the user like it, like or unlike its
 * comments, and post new comments. open() passes the answer id and a type as extras. onCreate
 * reads them, binds the views, sets up the list and the text box, and then calls getData, whose
 * result updateViews writes into the header and the adapter. Every request chooses between the
 * question endpoints (TYPE_COMMENT_QUESTION) and the evaluate/experience endpoints for any other
 * type. Each request calls showProgress, and its callbacks dismiss the progress, open
 * LoginActivity when a new login is needed, or show the error. updateViews stores ids in view
 * tags, and the click handlers read them back from there.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.CommentsAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.model.AnswerActionModel;
import com.dalnovex.greendog.model.AnswerDetailModel;
import com.dalnovex.greendog.model.CommentActionModel;
import com.dalnovex.greendog.model.CommentModel;
import com.dalnovex.greendog.model.ExperienceActionModel;
import com.dalnovex.greendog.model.ExperienceAnswerCommentModel;
import com.dalnovex.greendog.model.ExperienceAnswerCommitActionModel;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.TimeUtil;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements CommentsAdapter.onViewClickAction, so the nested comment list calls back into
 * onReplyComment, onPraise and navigatorToAllComment here. The header's own reply and praise views
 * use separate click handlers.
 */
public class OneCommentActivity extends BaseAppCompatActivity implements CommentsAdapter.onViewClickAction {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_avatar)
    RoundedImageView mAvatarIv;
    @BindView(R.id.tv_name)
    TextView mUserNameTv;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.tv_reply_count)
    TextView mReplyCountTv;
    @BindView(R.id.tv_praise_count)
    TextView mPraiseCountTv;
    @BindView(R.id.iv_praise)
    ImageView mPraiseIv;
    @BindView(R.id.tv_comments_content)
    TextView mContentTv;
    @BindView(R.id.item_comments_recyclerView)
    RecyclerView mCommentsRecyclerView;

    @BindView(R.id.view_divider)
    View mDivider;


    private CommentsAdapter mCommentAdapter;

    @BindView(R.id.tv_reply_action)
    TextView mReplyActionTv;
    @BindView(R.id.ed_comment)
    EditText mCommentEd;
    /**
     * Set to true by onReplyComment and read by the send handler in the text box.
     */
    private boolean mIsReply = false;
    /**
     * Id of the answer on show, taken from EXTRA_ID. getData uses it as the detail key, and the
     * text box's send action uses it as the answerId of each new comment.
     */
    private String mParentId;
    /**
     * Decides which endpoint family every request uses. onCreate overwrites the default with the
     * extra, and Bundle.getInt gives 0 when that key is absent.
     */
    private int mType = Constant.TYPE_COMMENT_QUESTION;


    /**
     * Puts the answer id and type into the intent. onCreate calls getExtras() without a null
     * check, so the activity has to be started with these extras, as this method does.
     */
    public static void open(Context context, String parentId, int type) {
        Intent intent = new Intent(context, OneCommentActivity.class);
        intent.putExtra(Constant.EXTRA_ID,parentId);
        intent.putExtra(Constant.EXTRA_TYPE,type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_comment);
        // The extras are read before initCommentsLayout, because the adapter is built with mType
        // and would otherwise get the field's default.
        mParentId = getIntent().getExtras().getString(Constant.EXTRA_ID);
        mType = getIntent().getExtras().getInt(Constant.EXTRA_TYPE);
        // Binding has to come before any use of the view fields, including the toolbar, the
        // divider and the setup methods below.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.reply));
        initCommentsLayout();
        initCommentEditLayout();

        // Anchors the divider below the content text at runtime. The cast only works while the
        // divider's parent is a RelativeLayout; any other layout params throw a
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                mDivider.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.tv_comments_content);
        mDivider.setLayoutParams(params);

        // Loading runs last because its success callback writes into the adapter and views set up
        // above.
        getData();
    }


    /**
     * Builds the vertical list for nested comments. The adapter gets the same mType, and
     * showReplyView(false) and setItemClickEnable(false) are set before it is attached. The
     * listener is not set here: updateViews sets it after data arrives.
     */
    private void initCommentsLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentsRecyclerView.setLayoutManager(linearLayoutManager);
        mCommentAdapter = new CommentsAdapter(this, mType);
        mCommentAdapter.showReplyView(false);
        mCommentAdapter.setItemClickEnable(false);
        mCommentsRecyclerView.setAdapter(mCommentAdapter);
        mCommentsRecyclerView.setBackground(null);
    }

    private void initCommentEditLayout() {
        // Reacts only to the keyboard's send action. Returning false leaves the event unconsumed,
        // so the framework's default editor handling still runs.
        mCommentEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Both branches post the typed text with mParentId as the answer id and a null
                    // parent id, so the comment is posted the same way whether or not a reply
                    // target was picked.
                    if (mIsReply) {
                        Log.d("0525", "Reply");
                        replyComment(mCommentEd.getText().toString(), mParentId, null);
                    } else {
                        Log.d("0525", "Send");
                        replyComment(mCommentEd.getText().toString(), mParentId, null);
                    }
                    // The text has already been read into the request above, so clearing the box
                    // here does not change what is posted. It also drops the reply hint set by
                    // onReplyComment.
                    mCommentEd.setHint("");
                    mCommentEd.setText("");
                    DeviceUtil.hideSoftKeyboard(OneCommentActivity.this, v);  //隐藏键盘
                }
                return false;

            }
        });
    }

    /**
     * On a finger-down, hides the keyboard when DeviceUtil reports that the touch should close it
     * for the focused view, then dispatches normally. Other actions go to the window first and
     * fall back to onTouchEvent, the same order the framework's default dispatch uses.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (DeviceUtil.isShouldHideInput(v, ev)) {
                DeviceUtil.hideSoftKeyboard(this, v);  //隐藏键盘
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * Fetches the answer detail and its comment list for mParentId using the stored user id and
     * token. The fixed string arguments are passed as-is, and the last argument is the current
     * time in milliseconds as a string. Both branches hand the result to updateViews.
     */
    private void getData() {
        String uid = Preference.getUserId();
        String user_token = Preference.getUserToken();
        if (mType == Constant.TYPE_COMMENT_QUESTION) {
            Map<String, String> params = ApiParams.getQuestionAnswerDetailParams(uid, user_token, mParentId, "0", "1", "1000", String.valueOf(System.currentTimeMillis()));
            // The question branch: the subscription is created first, and showProgress and
            // addSubscription follow, as in every request method in this class.
            Subscription s = apiService.getQuestionAnswerDetail(params).compose(SchedulersCompat.<AnswerDetailModel>applyIoSchedulers())
                    .subscribe(new Action1<AnswerDetailModel>() {
                        @Override
                        public void call(AnswerDetailModel model) {

                            dismissProgress();
                            // Success is checked first, then the relogin case, which opens
                            // LoginActivity with LOGIN_REQUEST_CODE. Any other failure shows the
                            // server's errmsg as a toast.
                            if (model.isSuccess()) {
                                updateViews(model.getData());
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            // Transport or parsing failures arrive here instead of in the model
                            // callback. They too dismiss the progress before NetworkError shows
                            // the exception.
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        } else {
            Map<String, String> params = ApiParams.getEvaluateAnswerDetailParams(uid, user_token, mParentId, "0", "1", "1000", String.valueOf(System.currentTimeMillis()));
            Subscription s = apiService.getEvaluateAnswerDetail(params).compose(SchedulersCompat.<AnswerDetailModel>applyIoSchedulers())
                    .subscribe(new Action1<AnswerDetailModel>() {
                        @Override
                        public void call(AnswerDetailModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                updateViews(model.getData());
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        }

    }


    /**
     * Replaces the adapter's comment list, then fills each header field only when it is non-null,
     * so a missing field keeps whatever text it already had, for example after a reload that
     * follows a post. It also stores the ids the click handlers need: user_id on the avatar, the
     * answer id on the praise icon, and the id and nickname on the reply view.
     */
    private void updateViews(CommentModel commentModel) {
        mCommentAdapter.setDatas(commentModel.getCommentlist());
        if (commentModel.getAvatar() != null) {
            GlideUtil.loadInto(mAvatarIv, commentModel.getAvatar(), R.drawable.shape_image_place_holder_grey);
            mAvatarIv.setTag(commentModel.getUser_id());
        }
        if (commentModel.getNickname() != null) {
            mUserNameTv.setText(commentModel.getNickname());
        }
        if (commentModel.getPostdate() != null) {
            mTimeTv.setText(TimeUtil.formatDateForSecond(commentModel.getPostdate()));
        }
        if (commentModel.getComment_total() != null) {
            // A total of "0" is shown as empty text, so "0" becomes "" and "12" stays "12".
            mReplyCountTv.setText(commentModel.getComment_total().equals("0") ? "" : commentModel.getComment_total());
        }
        if (commentModel.getLike_total() != null) {
            // Zero likes also show as empty text. onPraiseClick later reads that empty text as 0
            // through its NumberFormatException fallback.
            if ("0".equals(commentModel.getLike_total())) {
                mPraiseCountTv.setText("");
            } else {
                mPraiseCountTv.setText(commentModel.getLike_total());
            }
        }

        // Any non-zero if_like counts as liked. onPraiseClick reads this selected state to choose
        // between liking and cancelling.
        mPraiseIv.setSelected(commentModel.getIf_like() != 0);
        mPraiseIv.setTag(commentModel.getId());
        mReplyActionTv.setTag(R.id.tag_key_1, commentModel.getId());
        mReplyActionTv.setTag(R.id.tag_key_2, commentModel.getNickname());

        if (commentModel.getContent() != null) {
            mContentTv.setText(commentModel.getContent());
        }

        // The listener is set only here, so adapter callbacks reach this activity only after the
        // first successful load.
        mCommentsRecyclerView.setAdapter(mCommentAdapter);
        mCommentAdapter.setListener(this);
    }

    /**
     * The answerId is taken from the praise tag.
     */
    private void likeAnswer(String answerId) {
        // Likes the answer through the question or experience endpoint, depending on mType.
        // Success needs no view change, because onPraiseClick has already updated the count and
        // selected state before sending the request.
        if (mType == Constant.TYPE_COMMENT_QUESTION) {
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            Map<String, String> params = ApiParams.getLikeQuestionAnswerParams(uid, user_token, answerId);
            Subscription s = apiService.likeQuestionAnswer(params).compose(SchedulersCompat.<AnswerActionModel>applyIoSchedulers())
                    .subscribe(new Action1<AnswerActionModel>() {
                        @Override
                        public void call(AnswerActionModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                return;
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        } else {
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            // Experience branch: same handling, with the experience parameter builder and the
            // ExperienceActionModel response.
            Map<String, String> params = ApiParams.getLikeExperianceAnswerParams(uid, user_token, answerId);
            Subscription s = apiService.likeExperienceAnswer(params).compose(SchedulersCompat.<ExperienceActionModel>applyIoSchedulers())
                    .subscribe(new Action1<ExperienceActionModel>() {
                        @Override
                        public void call(ExperienceActionModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                return;
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        }
    }

    private void cancelLikeAnswer(String answerId) {
        // Mirrors likeAnswer, using the cancel-like endpoints of each family with identical
        // response handling.
        if (mType == Constant.TYPE_COMMENT_QUESTION) {
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            Map<String, String> params = ApiParams.getCancelLikeQuestionAnswerParams(uid, user_token, answerId);
            Subscription s = apiService.cancelLikeQuestionAnswer(params).compose(SchedulersCompat.<AnswerActionModel>applyIoSchedulers())
                    .subscribe(new Action1<AnswerActionModel>() {
                        @Override
                        public void call(AnswerActionModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                return;
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        } else {
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            Map<String, String> params = ApiParams.getCancelLikeExperianceAnswerParams(uid, user_token, answerId);
            Subscription s = apiService.cancelLikeExperienceAnswer(params).compose(SchedulersCompat.<ExperienceActionModel>applyIoSchedulers())
                    .subscribe(new Action1<ExperienceActionModel>() {
                        @Override
                        public void call(ExperienceActionModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                return;
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        }
    }


    /**
     * Posts content as a comment on answerId, with parentId passed through to the parameter
     * builder; the text box path passes null. On success it shows a toast and calls getData, so
     * the whole detail reloads and the new comment and updated counts appear.
     */
    private void replyComment(String content, String answerId, String parentId) {
        if (mType == Constant.TYPE_COMMENT_QUESTION) {
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            Map<String, String> params = ApiParams.getPostCommentAnswerParams(uid, user_token, answerId, parentId, content);
            Subscription s = apiService.postCommentQuestionAnswer(params).compose(SchedulersCompat.<CommentActionModel>applyIoSchedulers())
                    .subscribe(new Action1<CommentActionModel>() {
                        @Override
                        public void call(CommentActionModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                // The reload calls showProgress again, so the indicator reappears
                                // until the fresh detail arrives.
                                showToast("评论成功");
                                getData();
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        } else {
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            Map<String, String> params = ApiParams.getPostCommentExperianceAnswerParams(uid, user_token, answerId, parentId, content);
            // Experience branch: same flow through commentExperienceAnswer, with its own response
            // model.
            Subscription s = apiService.commentExperienceAnswer(params).compose(SchedulersCompat.<ExperienceAnswerCommentModel>applyIoSchedulers())
                    .subscribe(new Action1<ExperienceAnswerCommentModel>() {
                        @Override
                        public void call(ExperienceAnswerCommentModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                showToast("评论成功");
                                getData();
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        }


    }

    /**
     * Updates the like count locally, sends the matching request, flips the icon's selected state,
     * and posts an ACTION_PRAISE_UPDATE event to EventBus for other subscribers. Empty or
     * non-numeric count text falls back to 0. For example, "" while unselected becomes "1" and
     * sends a like, and "5" while selected becomes "4" and sends a cancel.
     */
    @OnClick(R.id.iv_praise)
    public void onPraiseClick() {
        int count = 0;
        try {
            count = Integer.valueOf(mPraiseCountTv.getText().toString());
        } catch (NumberFormatException e) {
        }
        // The selected state is read before the toggle below. Moving the toggle earlier would
        // invert both the count change and the request.
        if (mPraiseIv.isSelected()) {
            count--;
        } else {
            count++;
        }
        mPraiseCountTv.setText(String.valueOf(count));
        if (!mPraiseIv.isSelected()) {
            // The tag is the answer id stored by updateViews, so before the first successful load
            // it has not been set.
            likeAnswer((String) mPraiseIv.getTag());
        } else {
            cancelLikeAnswer((String) mPraiseIv.getTag());
        }
        // The toggle comes after both checks, so the icon ends up showing the state just
        // requested.
        mPraiseIv.setSelected(!mPraiseIv.isSelected());
        //更新页面状态
        EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_PRAISE_UPDATE));
    }

    /**
     * Reads the answer id and nickname that updateViews stored on the reply view, then passes them
     * to onReplyComment with a null parent id, the same path the adapter uses for replies.
     */
    @OnClick(R.id.tv_reply_action)
    public void onReplyClick() {
        String id = (String) mReplyActionTv.getTag(R.id.tag_key_1);
        String name = (String) mReplyActionTv.getTag(R.id.tag_key_2);
        onReplyComment(name, id, null);
    }

    /**
     * Opens the profile of the user whose id updateViews stored as the avatar's tag. mActivity
     * comes from the base class.
     */
    @OnClick(R.id.iv_avatar)
    public void navigateToUserDetail(View view) {
        String userId = (String) view.getTag();
        UserDetailActivity.open(mActivity,userId);
    }

    /**
     * Prepares the text box for a reply. It sets mIsReply, shows a hint made of the reply prefix
     * plus the name, focuses the box, stores answerId and parentId as tags on the box, and opens
     * the keyboard. The send handler posts using mParentId, not these tags.
     */
    @Override
    public void onReplyComment(String name, String answerId, String parentId) {
        mIsReply = true;
        mCommentEd.setHint("回复" + name);
        mCommentEd.requestFocus();
        mCommentEd.setTag(R.id.tag_key_1, answerId);
        mCommentEd.setTag(R.id.tag_key_2, parentId);
        DeviceUtil.showSoftKeyboard(this, mCommentEd);
    }

    /**
     * Required by the adapter interface. On this screen the call does nothing.
     */
    @Override
    public void navigatorToAllComment() {

    }

    /**
     * The adapter decides the direction: true sends a comment like and false cancels it. This
     * activity changes no count for nested comments.
     */
    @Override
    public void onPraise(boolean isPraise, String commentId) {
        if (isPraise) {
            likeComment(commentId);
        } else {
            cancelLikeComment(commentId);
        }
    }

    /**
     * Likes a nested comment through the question or experience comment endpoint, chosen by mType.
     * Success needs no view update here.
     */
    private void likeComment(String commentId) {
        if (mType == Constant.TYPE_COMMENT_QUESTION) {
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            Map<String, String> params = ApiParams.getLikeCommentAnswerParams(uid, user_token, commentId);
            Subscription s = apiService.likeCommentQuestionAnswer(params).compose(SchedulersCompat.<CommentActionModel>applyIoSchedulers())
                    .subscribe(new Action1<CommentActionModel>() {
                        @Override
                        public void call(CommentActionModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                return;
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        } else {
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            Map<String, String> params = ApiParams.getLikeExperianceAnswerCommentParams(uid, user_token, commentId);
            // Experience branch: same handling, with the ExperienceAnswerCommitActionModel
            // response.
            Subscription s = apiService.likeExperienceAnswerComment(params).compose(SchedulersCompat.<ExperienceAnswerCommitActionModel>applyIoSchedulers())
                    .subscribe(new Action1<ExperienceAnswerCommitActionModel>() {
                        @Override
                        public void call(ExperienceAnswerCommitActionModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                return;
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        }
    }

    /**
     * Mirrors likeComment, using each family's cancel endpoint with the same relogin and error
     * handling.
     */
    private void cancelLikeComment(String commentId) {
        if (mType == Constant.TYPE_COMMENT_QUESTION) {
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            Map<String, String> params = ApiParams.getCancelLikeCommentAnswerParams(uid, user_token, commentId);
            Subscription s = apiService.cancelLikeCommentQuestionAnswer(params).compose(SchedulersCompat.<CommentActionModel>applyIoSchedulers())
                    .subscribe(new Action1<CommentActionModel>() {
                        @Override
                        public void call(CommentActionModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                return;
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        } else {
            String uid = Preference.getUserId();
            String user_token = Preference.getUserToken();
            Map<String, String> params = ApiParams.getCancelLikeExperianceAnswerCommentParams(uid, user_token, commentId);
            // Experience branch of the cancel, identical in flow to the question branch above.
            Subscription s = apiService.cancelLikeExperienceAnswerComment(params).compose(SchedulersCompat.<ExperienceAnswerCommitActionModel>applyIoSchedulers())
                    .subscribe(new Action1<ExperienceAnswerCommitActionModel>() {
                        @Override
                        public void call(ExperienceAnswerCommitActionModel model) {

                            dismissProgress();
                            if (model.isSuccess()) {
                                return;
                            } else if (model.needRelogin()) {
                                LoginActivity.open(OneCommentActivity.this, null, Constant.LOGIN_REQUEST_CODE);
                            } else {
                                showToast(model.getErrmsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgress();
                            NetworkError.showException(OneCommentActivity.this, throwable);
                        }
                    });

            showProgress();
            addSubscription(s);
        }
    }
}
