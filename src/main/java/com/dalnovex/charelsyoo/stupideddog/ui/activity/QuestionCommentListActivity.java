/*
 * Shows one answer as a header above its comments, and lets the user post a comment on the answer
 * or a reply to an existing comment. The answer's fields come from intent extras written by
 * StartActivityWithAnswerId and go into the adapter. The comment list is fetched through
 * NetWorkUtils and parsed on the UI thread. Tapping a comment in the adapter stores it as the
 * reply target and opens the input bar, so the next text sent goes to questionCommentAgain instead
 * of questionComment. After a successful send, the input and reply target are cleared and the list
 * is fetched again.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.CommentCommentModel;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionCommentModel;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.QuestionCommentListAdapter;
import com.dalnovex.charelsyoo.stupideddog.ui.control.KeyboardChangeListener;
import com.dalnovex.charelsyoo.stupideddog.ui.control.QuestionInputBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionCommentListActivity extends AppCompatActivity {

    private RecyclerView _recyclerView;
    private QuestionInputBar _inputBar;
    private QuestionCommentListAdapter _adapter;
    /**
     * These fields are copied from the extras in initHeaderView; the numeric ones default to 0
     * when an extra is missing.
     */
    private long answer_id;
    private long user_id;
    private String avatar;
    private String nickname;
    private String content;
    private long postdate;
    private int like_total;

    /**
     * When null, the text sent becomes a plain comment on the answer; when set, it becomes a reply
     * to this comment.
     */
    private CommentCommentModel _commentAgainModel;
    private String _prefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_comment_list);

        initFindView();
        initLoad();
    }

    private void initFindView() {
        findViewById(R.id.act_question_comment_list_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView middleTv = (TextView) findViewById(R.id.act_question_comment_list_middle_tv);
        // The "middle" extra supplies the toolbar title.
        middleTv.setText(getIntent().getStringExtra("middle"));
        _recyclerView = (RecyclerView) findViewById(R.id.act_question_comment_list_recyclerview);
        _recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _inputBar = (QuestionInputBar) findViewById(R.id.act_question_comment_list_input_bar);
        _inputBar.setFullBottom();
        // The listener is given the input bar and a height from the application; on each keyboard
        // change it tells the bar whether the keyboard is showing.
        KeyboardChangeListener listener = new KeyboardChangeListener(_inputBar, StupidedDogApplication.getInstance().getHeight(this));
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int originHeight) {
                _inputBar.setKeyBoardShowing(isShow);
            }
        });
    }

    private void initLoad() {
        if (getIntent() != null) {
            // initHeaderView must run first, because initCommentList and initInputBar both use the
            // _adapter it creates.
            initHeaderView();
            initCommentList();
            initInputBar();
        } else {
            finish();
        }
    }

    private void initHeaderView() {
        Intent i = getIntent();
        answer_id = i.getLongExtra("answer_id", 0);
        user_id = i.getLongExtra("user_id", 0);
        avatar = i.getStringExtra("avatar");
        nickname = i.getStringExtra("nickname");
        content = i.getStringExtra("content");
        postdate = i.getLongExtra("postdate", 0);
        like_total = i.getIntExtra("like_total", 0);
        // The header data is fixed when the adapter is built; later fetches replace only the
        // comments.
        _adapter = new QuestionCommentListAdapter(answer_id, user_id, avatar, nickname, content, postdate, like_total);
        _recyclerView.setAdapter(_adapter);
    }

    private void initCommentList() {
        // The same "answer_id" extra is read again here; this method also runs after each
        // successful send to refresh the list.
        NetWorkUtils.getQuestionCommentList(getIntent().getLongExtra("answer_id", 0), new DoubleCallback<Boolean, String>() {
            @Override
            public void callback(final Boolean success, final String result) {
                // post moves the result handling to the UI thread before the adapter is touched.
                _recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success, result is a JSON array of comments. Any parse error leaves the
                        // shown list unchanged. On failure, result is shown as the message.
                        if (success) {
                            try {
                                ArrayList<CommentCommentModel> list = new ArrayList<>();
                                JSONArray array = new JSONArray(result);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    list.add(new CommentCommentModel(obj));
                                }
                                // Replaces the whole list, so a refetch after posting shows the
                                // new comment without duplicates.
                                _adapter.setCommentList(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            StupidedDogApplication.getInstance().shortToast(result);
                        }
                    }
                });
            }
        });
    }

    private void initInputBar() {
        _adapter.setCallback(new com.dalnovex.charelsyoo.stupideddog.network.Callback<CommentCommentModel>() {
            @Override
            public void callback(CommentCommentModel commentCommentModel) {
                // The comment tapped in the adapter becomes the reply target until clearInputBar
                // runs.
                _commentAgainModel = commentCommentModel;
                _inputBar.showInput();
            }
        });
        _inputBar.setTextCallback(new QuestionInputBar.Text() {
            @Override
            public void text(String msg) {
                // Empty text is ignored, but text is not trimmed, so spaces alone are still sent.
                if (!msg.equals("")) {
                    if (_commentAgainModel == null) {
                        NetWorkUtils.questionComment(answer_id, msg, new DoubleCallback<Boolean, String>() {
                            @Override
                            public void callback(final Boolean success, final String message) {
                                _inputBar.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The server message is shown whether or not the send
                                        // succeeded; only success clears the input and refreshes.
                                        StupidedDogApplication.getInstance().shortToast(message);
                                        if (success) {
                                            clearInputBar();
                                            initCommentList();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // A reply sends both the answer id and the id of the tapped comment.
                        NetWorkUtils.questionCommentAgain(answer_id, _commentAgainModel.id, msg, new DoubleCallback<Boolean, String>() {
                            @Override
                            public void callback(final Boolean success, final String message) {
                                _inputBar.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        StupidedDogApplication.getInstance().shortToast(message);
                                        if (success) {
                                            clearInputBar();
                                            initCommentList();
                                        }
                                    }
                                });

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only while replying: the first press cancels the reply, and a later
        // press falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && _commentAgainModel != null) {
            clearInputBar();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Clears the reply target and the typed text. Focus then moves to the list and away from the
     * input bar.
     */
    private void clearInputBar() {
        _commentAgainModel = null;
        _prefix = null;
        _inputBar.setText("");
        _recyclerView.setFocusable(true);
        _recyclerView.requestFocus();
    }

    /**
     * The extra keys written here must match the ones read in initHeaderView and initFindView.
     */
    public static void StartActivityWithAnswerId(Context context, QuestionCommentModel model, String middle) {
        Intent i = new Intent(context, QuestionCommentListActivity.class);
        i.putExtra("answer_id", model.id);
        i.putExtra("user_id", model.user_id);
        i.putExtra("avatar", model.avatar);
        i.putExtra("nickname", model.nickname);
        i.putExtra("content", model.content);
        i.putExtra("postdate", model.postdate);
        i.putExtra("like_total", model.like_total);
        i.putExtra("middle", middle);
        context.startActivity(i);
    }
}
