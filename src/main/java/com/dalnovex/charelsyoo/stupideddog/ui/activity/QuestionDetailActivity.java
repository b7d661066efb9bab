/*
 * Shows one question and its comments in a list that loads page by page. initModel builds the
 * request from _pageInfo: while it is null no page fields are sent, otherwise it asks for the page
 * after the last one received. Each reply is posted to _handler. A reply with pnow 1 builds or
 * replaces the question model, while later pages append comments to the adapter. Pull to refresh
 * and a posted answer both reset _pageInfo to null so the list reloads from page 1. The share
 * actions reuse the title, content and first picture captured from the last page-1 reply.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.PageInfo;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionCommentModel;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionDetailModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.QuestionDetailAdapter;
import com.dalnovex.charelsyoo.stupideddog.ui.control.KeyboardChangeListener;
import com.dalnovex.charelsyoo.stupideddog.ui.control.MyRecyclerView;
import com.dalnovex.charelsyoo.stupideddog.ui.control.QuestionInputBar;
import com.dalnovex.charelsyoo.stupideddog.ui.control.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 答案详情
 */
public class QuestionDetailActivity extends AppCompatActivity {
    /**
     * Its spinner is stopped on every reply in initModel, whether the load worked or not.
     */
    private SwipeRefreshLayout _refreLayout;
    private MyRecyclerView _recyclerView;
    private QuestionInputBar _inputBar;
    private ImageView _backIv;
    private ImageView _shareIv;

    private QuestionDetailAdapter _adapter;

    /**
     * Paging state from the last reply that parsed. Null means the next request carries no pageid
     * or psize. It is written only after a reply parses without error.
     */
    private PageInfo _pageInfo;

    /**
     * Stays null until the first page-1 reply arrives. Page 1 uses it to decide whether to create
     * the adapter or only hand it new data.
     */
    private QuestionDetailModel _model;

    /**
     * Created on the main thread in onCreate. Network replies are posted through it, so view and
     * field updates run on that thread.
     */
    private Handler _handler;

    private ProgressDialog dialog;
    /**
     * Holds -1 when the intent has no "id" extra, and initModel rejects that value.
     */
    private long question_id;

    // 分享数据
    private String questionTitle;
    /**
     * Filled from the model on each page-1 reply and read when sharing. questionThumb stays null
     * when the question has no pictures or no page 1 has arrived yet.
     */
    private String questionContent;
    private String questionThumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        _handler = new Handler();

        // The id must be read before initModel uses it, and views must be found before
        // initListener attaches listeners to them.
        initIntent();
        initFindView();
        initListener();
        showDiolog();
        initModel(question_id);
        // Tells the input bar whether the soft keyboard is open, based on the height the
        // application reports for this activity.
        new KeyboardChangeListener(_inputBar, StupidedDogApplication.getInstance().getHeight(this)).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int originHeight) {
                _inputBar.setKeyBoardShowing(isShow);
            }
        });
    }

    private void initIntent() {
        question_id = getIntent().getLongExtra("id", -1);
    }

    /**
     * 初始化数据
     *
     * @param id 当前问题的 id 号
     */
    private void initModel(final long id) {
        // A missing id shows a retry toast and closes the screen without sending any request.
        if (id == -1) {
            StupidedDogApplication.getInstance().shortToast("请重试");
            finish();
            return;
        }

        // Request parameters as name/value pairs. The question id is always sent.
        final ArrayList<String[]> list = new ArrayList<>();
        list.add(new String[]{"question_id", "" + id});
        // Example: after a reply with pnow 2 and psize 10, the next request sends pageid 3 and
        // psize 10.
        if (_pageInfo != null) {
            list.add(new String[]{"pageid", "" + (_pageInfo.pnow + 1)});
            list.add(new String[]{"psize", "" + _pageInfo.psize});
        }
        NetWorkUtils.getQuestionDetail(list, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The wait dialog and refresh spinner are cleared for every reply,
                        // including failures.
                        hideDialog();
                        _refreLayout.setRefreshing(false);
                        // A null array keeps _pageInfo unchanged, so a later swipe or scroll
                        // retries the same page. A status other than "0" closes the screen. On
                        // success, [2] holds the question JSON, [3] the comments and [4] the
                        // paging JSON.
                        if (strings != null) {
                            if (strings[0].equals("0")) {
                                try {
                                    PageInfo p = new PageInfo(new JSONObject(strings[4]));
                                    if (p.pnow == 1) {
                                        // First load: the adapter is created and the list shown.
                                        // The input bar is given the collect flag and the model id
                                        // once, here only.
                                        if (_model == null) {
                                            _model = new QuestionDetailModel(new JSONObject(strings[2]), strings[3]);
                                            // 分享数据
                                            questionTitle = _model.title;
                                            questionContent = _model.content;
                                            questionThumb = _model.pictures.isEmpty() ? null : _model.pictures.get(0).fileName;

                                            _adapter = new QuestionDetailAdapter(_model);
                                            _recyclerView.setAdapter(_adapter);
                                            _recyclerView.setVisibility(View.VISIBLE);

                                            _inputBar.setCollectData(_model.if_collect, _model.id);
                                            _inputBar.setAnswerId(_model.id);
                                        } else {
                                            // On a reload of page 1 the model and share fields are
                                            // replaced and the existing adapter is given the new
                                            // data. The input bar is not updated again.
                                            _model = new QuestionDetailModel(new JSONObject(strings[2]), strings[3]);
                                            // 分享数据
                                            questionTitle = _model.title;
                                            questionContent = _model.content;
                                            questionThumb = _model.pictures.isEmpty() ? null : _model.pictures.get(0).fileName;

                                            _adapter.setData(_model);
                                        }
                                    } else {
                                        // The comments field reads "false" when the page has none.
                                        // In that case nothing is added, but _pageInfo still moves
                                        // forward.
                                        if (!strings[3].equals("false")) {
                                            ArrayList<QuestionCommentModel> commentList = new ArrayList<>();
                                            JSONArray commentArray = new JSONArray(strings[3]);
                                            for (int i = 0; i < commentArray.length(); i++) {
                                                commentList.add(new QuestionCommentModel(commentArray.getJSONObject(i)));
                                            }
                                            _adapter.addData(commentList);
                                        }
                                    }
                                    // It advances only after every parse above has succeeded. A
                                    // JSONException skips this line and closes the screen.
                                    _pageInfo = p;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    System.err.println("id: " + id + ",jsonDetail Exception");
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        } else {
                            StupidedDogApplication.getInstance().shortToast("请重试");
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化 View
     */
    private void initFindView() {
        _backIv = (ImageView) findViewById(R.id.act_question_detail_back_iv);
        _shareIv = (ImageView) findViewById(R.id.act_question_detail_toolbar_share_iv);
        _refreLayout = (SwipeRefreshLayout) findViewById(R.id.act_question_detail_swiperefreshlayout);
        _refreLayout.setColorSchemeResources(R.color.main_blue);
        _recyclerView = (MyRecyclerView) findViewById(R.id.act_question_detail_recyclerview);
        // A vertical linear list, which MyRecyclerView uses to trigger onLoadMore.
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _inputBar = (QuestionInputBar) findViewById(R.id.act_question_detail_input_bar);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        _backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        _shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareDialog();
            }
        });

        // 提问框
        _inputBar.setTextCallback(new QuestionInputBar.Text() {
            @Override
            public void text(String msg) {
                // Sends the typed answer for this question. The server message is shown whether
                // the post worked or not.
                NetWorkUtils.questionAnswer(question_id, msg, new DoubleCallback<Boolean, String>() {
                    @Override
                    public void callback(final Boolean success, final String message) {
                        _recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                StupidedDogApplication.getInstance().shortToast(message);
                                // On success the input is cleared and _pageInfo reset, so the
                                // reload returns page 1 with the new answer.
                                if (success) {
                                    _inputBar.setText("");
                                    _pageInfo = null;
                                    initModel(question_id);
                                }
                            }
                        });
                    }
                });
            }
        });

        // 刷新
        _refreLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the paging state makes the request carry no page fields, so the reply
                // is handled as page 1.
                _pageInfo = null;
                initModel(question_id);
            }
        });

        // 加载更多
        _recyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {
                // Keeps _pageInfo, so this asks for pnow + 1. If the first reply has not arrived,
                // _pageInfo is still null and the same first request is sent again.
                initModel(question_id);
            }
        });
    }

    /**
     * 显示等待框
     */
    private void showDiolog() {
        // One dialog is reused for the life of the activity and only shown when not already
        // visible.
        if (dialog == null) {
            dialog = new ProgressDialog(QuestionDetailActivity.this);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 移除等待框
     */
    private void hideDialog() {
        // Safe to call when the dialog was never created or is already gone, which onDestroy
        // relies on.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 弹出分享 dialog
     */
    private void openShareDialog() {
        ShareDialog shareDialog = new ShareDialog(this, new Callback<Integer>() {
            @Override
            public void callback(Integer platform) {
                // 1 opens QQ, 2 WeChat and 3 Weibo. Any other value does nothing.
                switch (platform) {
                    case 1:
                        openQQ();
                        break;
                    case 2:
                        openWinxin();
                        break;
                    case 3:
                        openWeibo();
                        break;
                }
            }
        });
        shareDialog.show();
    }

    private void openQQ() {
        // The web page for this question id is shared with the title, description and thumbnail
        // taken from the last page-1 reply.
        String url = "http://api.qa-site.example/question-" + question_id + "-1.html";

        // 图片url
        UMImage image = new UMImage(this, questionThumb);
        UMWeb web = new UMWeb(url);
        web.setTitle(questionTitle);
        web.setThumb(image);
        web.setDescription(questionContent);
        new ShareAction(this).withMedia(web)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(shareListener).share();
    }

    private void openWinxin() {
        // Same payload as openQQ, sent to WeChat.
        String url = "http://api.qa-site.example/question-" + question_id + "-1.html";

        // 图片url
        UMImage image = new UMImage(this, questionThumb);
        UMWeb web = new UMWeb(url);
        web.setTitle(questionTitle);
        web.setThumb(image);
        web.setDescription(questionContent);
        new ShareAction(this).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener).share();
    }

    private void openWeibo() {
        // Same payload as openQQ, sent to Sina Weibo.
        String url = "http://api.qa-site.example/question-" + question_id + "-1.html";

        // 图片url
        UMImage image = new UMImage(this, questionThumb);
        UMWeb web = new UMWeb(url);
        web.setTitle(questionTitle);
        web.setThumb(image);
        web.setDescription(questionContent);
        new ShareAction(this).withMedia(web)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(shareListener).share();
    }



    /**
     * 分享回调
     */
    UMShareListener shareListener = new UMShareListener() {
        // Only a completed share gives feedback. Start, error and cancel are ignored.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The toast is posted through the list view so it runs on the main thread.
            _recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    StupidedDogApplication.getInstance().shortToast("分享成功");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * 授权之后登录分享需要的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of the platform's authorization screen to the share SDK so it can
        // finish the share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 进入页面
     *
     * @param context 上下文
     * @param id      问题 id
     */
    public static void startActivityWithId(Context context, long id) {
        Intent i = new Intent(context, QuestionDetailActivity.class);
        // The "id" key must match the one initIntent reads, or the screen opens with -1 and closes
        // at once.
        i.putExtra("id", id);
        context.startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired with the activity's own lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The wait dialog may still show when the screen closes before the first reply.
        hideDialog();
        super.onDestroy();
    }
}
