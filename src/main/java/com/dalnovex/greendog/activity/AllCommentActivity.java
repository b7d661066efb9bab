package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.CommentsAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.CommentModel;
import com.dalnovex.greendog.model.QuestionAnswerListModel;
import com.dalnovex.greendog.model.base.BaseResponse;
import com.dalnovex.greendog.util.ActionEvent;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.DeviceUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;

/**
 * All comments (answers) of a dog food post (type 501, question/answerlist) or of an experience
 * (type 502, evaluate/answerlist), with a field to add one. A comment opens OneCommentActivity.
 */
public class AllCommentActivity extends BaseAppCompatActivity implements IEventBus {
    private static final int TYPE_DOG_FOOD = 501;

    private RecyclerView mCommentsRecyclerView;
    private EditText mCommentEd;
    private CommentsAdapter mCommentAdapter;
    private final List<CommentModel> mDataList = new ArrayList<>();
    private String mId;
    private int mType;

    public static void open(Context context, String id, int type) {
        Intent intent = new Intent(context, AllCommentActivity.class);
        intent.putExtra(Constant.EXTRA_ID, id);
        intent.putExtra(Constant.EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        mId = getIntent().getStringExtra(Constant.EXTRA_ID);
        mType = getIntent().getIntExtra(Constant.EXTRA_TYPE, TYPE_DOG_FOOD);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("全部评论");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        mCommentsRecyclerView = (RecyclerView) findViewById(R.id.comments_recyclerView);
        mCommentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new CommentsAdapter(this, mType);
        mCommentAdapter.setDatas(mDataList);
        mCommentAdapter.setListener(new CommentsAdapter.onViewClickAction() {
            @Override
            public void onReplyComment(String receiverNickname, String commentId, String parentId) {
                OneCommentActivity.open(mActivity, commentId, mType);
            }

            @Override
            public void onPraise(boolean isPraised, String commentId) {
                likeComment(isPraised, commentId);
            }

            @Override
            public void navigatorToAllComment() {
            }
        });
        mCommentsRecyclerView.setAdapter(mCommentAdapter);

        mCommentEd = (EditText) findViewById(R.id.ed_comment);
        mCommentEd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String content = mCommentEd.getText().toString();
                if (!TextUtils.isEmpty(content.trim())) {
                    addComment(content);
                }
                mCommentEd.setText("");
                DeviceUtil.hideSoftKeyboard(this, v);
            }
            return false;
        });

        reqData();
    }

    /**
     * One page of up to 1000 comments, as OneCommentActivity asks for its replies.
     */
    private void reqData() {
        showProgress();
        String uid = Preference.getUserId();
        String token = Preference.getUserToken();
        String timestamp = String.valueOf(System.currentTimeMillis());
        Observable<QuestionAnswerListModel> observable = mType == TYPE_DOG_FOOD
                ? apiService.getQuestionAnswerList(ApiParams.getQuestionAnswerListParams(uid, token, mId, "0", "1", "1000", timestamp))
                : apiService.getEvaluateAnswerList(ApiParams.getEvaluateAnswerListParams(uid, token, mId, "0", "1", "1000", timestamp));
        Subscription s = observable
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        mDataList.clear();
                        if (response.getData() != null) {
                            mDataList.addAll(response.getData());
                        }
                        mCommentAdapter.notifyDataSetChanged();
                        if (mDataList.isEmpty()) {
                            showToast(R.string.no_data);
                        }
                    } else if (response.needRelogin()) {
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
        String uid = Preference.getUserId();
        String token = Preference.getUserToken();
        reqAction(mType == TYPE_DOG_FOOD
                ? apiService.postQuestionAnswer(ApiParams.getQuestionAnswerParams(uid, token, mId, content))
                : apiService.postExperienceAnswer(ApiParams.getPostExperianceAnswerParams(uid, token, mId, content)), true);
    }

    private void likeComment(boolean like, String commentId) {
        String uid = Preference.getUserId();
        String token = Preference.getUserToken();
        Observable<? extends BaseResponse> observable;
        if (mType == TYPE_DOG_FOOD) {
            observable = like ? apiService.likeQuestionAnswer(ApiParams.getLikeQuestionAnswerParams(uid, token, commentId))
                    : apiService.cancelLikeQuestionAnswer(ApiParams.getCancelLikeQuestionAnswerParams(uid, token, commentId));
        } else {
            observable = like ? apiService.likeExperienceAnswer(ApiParams.getLikeExperianceAnswerParams(uid, token, commentId))
                    : apiService.cancelLikeExperienceAnswer(ApiParams.getCancelLikeExperianceAnswerParams(uid, token, commentId));
        }
        reqAction(observable, false);
    }

    private void reqAction(Observable<? extends BaseResponse> observable, boolean reload) {
        showProgress();
        Subscription s = observable
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    dismissProgress();
                    if (response.isSuccess()) {
                        if (reload) {
                            showToast("评论成功");
                            // the post's detail screen below reloads too; this one through onEvent
                            EventBus.getDefault().post(new ActionEvent(ActionEvent.ACTION_PRAISE_UPDATE));
                        }
                    } else if (response.needRelogin()) {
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

    /**
     * 116: a comment changed in OneCommentActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        if (event.getActionId() == ActionEvent.ACTION_PRAISE_UPDATE) {
            reqData();
        }
    }
}
