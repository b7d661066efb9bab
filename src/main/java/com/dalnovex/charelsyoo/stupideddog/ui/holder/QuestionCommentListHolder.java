/*
 * A RecyclerView row holder for a reply list that draws either the answer at the top or one reply
 * under it. The answer row works in two steps: setQuestionCommentData stores the values in fields,
 * then setCommentHeaderData draws them, so the store call must come first. Reply rows are drawn
 * straight from a CommentCommentModel by setCommentListData. Both kinds share the avatar, name,
 * content and date helpers, and each has its own like button. A like sends a network request,
 * shows the returned message and, on success, rebinds the button with the count raised by one.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.CommentCommentModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.UserInfoActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.control.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionCommentListHolder extends RecyclerView.ViewHolder {
    private CircleImageView AvatorIv;
    private TextView NameTv;
    private TextView ContentTv;
    private RelativeLayout LikeLayout;
    private TextView LikeTv;
    private TextView TimeTv;
    private TextView CommentCountTv;

    private String avatar;
    private String nickname;
    private String content;
    private long postdate;
    private int like_total;
    private long user_id;
    private long answer_id;

    /**
     * One formatter per holder, used only by setPostDate during binding.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private View _footView, _mainView;
    /**
     * May stay null. The reply-count tap checks it before calling, so a tap does nothing until
     * setCallback runs.
     */
    private Callback<CommentCommentModel> callback;

    public void setCallback(Callback<CommentCommentModel> callback) {
        this.callback = callback;
    }

    public QuestionCommentListHolder(View itemView) {
        super(itemView);
        AvatorIv = (CircleImageView) itemView.findViewById(R.id.holder_question_comment_list_avator_iv);
        NameTv = (TextView) itemView.findViewById(R.id.holder_question_comment_list_name_tv);
        ContentTv = (TextView) itemView.findViewById(R.id.holder_question_comment_list_content_tv);
        LikeLayout = (RelativeLayout) itemView.findViewById(R.id.holder_question_comment_list_like_rl);
        LikeTv = (TextView) itemView.findViewById(R.id.holder_question_comment_list_like_tv);
        TimeTv = (TextView) itemView.findViewById(R.id.holder_question_comment_list_time_tv);
        CommentCountTv = (TextView) itemView.findViewById(R.id.holder_question_comment_list_comment_count_tv);
        _mainView = itemView.findViewById(R.id.holder_question_comment_list_content_view);
        _footView = itemView.findViewById(R.id.holder_question_comment_list_foot_view);
    }

    /**
     * Stores the values only. Nothing on screen changes until setCommentHeaderData runs, and
     * running that first would draw nulls and a count of 0.
     */
    public void setQuestionCommentData(long answer_id, long user_id, String avatar, String nickname, String content, long postdate, int like_total) {
        this.answer_id = answer_id;
        this.user_id = user_id;
        this.avatar = avatar;
        this.nickname = nickname;
        this.content = content;
        this.postdate = postdate;
        this.like_total = like_total;
    }

    /**
     * The white background marks the answer row, as against the toolbar colour used for reply
     * rows. The like button here sends the answer-like request for answer_id.
     */
    public void setCommentHeaderData() {
        _mainView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
        setAvatorIv(avatar);
        setName(nickname);
        setContent(content);
        setPostDate(postdate);
        setAnswerLikeTv(like_total, answer_id);
        // The answer row hides both the reply count and the footer. A later setFootView(true) can
        // show the footer again.
        CommentCountTv.setVisibility(View.GONE);
        _footView.setVisibility(View.GONE);
    }

    /**
     * The listeners capture this model, so a rebind of a recycled row replaces them and taps
     * always act on the reply now shown.
     */
    public void setCommentListData(final CommentCommentModel model) {
        AvatorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startWithId(v.getContext(), model.user_id);
            }
        });
        _mainView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.background_post_toolbar));
        setAvatorIv(model.avatar);
        setName(model.nickname);
        setContent(model.content);
        setPostDate(model.postdate);
        // The reply's own id is the target of the comment-like request.
        setCommentLikeTv(model.like_total, model.id);
        // The reply count is shown here because setCommentHeaderData hides it on rows that were
        // last used for the answer.
        CommentCountTv.setVisibility(View.VISIBLE);
        CommentCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.callback(model);
                }
            }
        });
    }

    public void setFootView(boolean visible) {
        _footView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The tag holds the last URL drawn, so rebinding the same avatar skips a reload. Cancelling
     * the pending task first stops an older image from landing on the view after a new URL is set.
     */
    private void setAvatorIv(String url) {
        if (AvatorIv.getTag() == null || !AvatorIv.getTag().equals(url)) {
            ImageLoader.getInstance().cancelDisplayTask(AvatorIv);
            ImageLoader.getInstance()
                    .displayImage(url, AvatorIv, StupidedDogApplication.getInstance().commonOptions);
            AvatorIv.setTag(url);
        }
    }

    private void setName(String name) {
        NameTv.setText(name);
    }

    private void setContent(String content) {
        this.ContentTv.setText(content);
    }

    /**
     * postdate is in seconds and Date wants milliseconds. For example, 60 becomes 60000 ms, one
     * minute after the epoch, formatted in the device's default time zone.
     */
    private void setPostDate(long date) {
        this.TimeTv.setText(dateFormat.format(new Date(date * 1000)));
    }

    /**
     * The count is kept only in the captured value. After a successful like, the row rebinds
     * itself with count + 1 and a new listener if it still shows the header, so a later tap starts
     * from the new number. The stored like_total does not change.
     */
    private void setAnswerLikeTv(final int count, final long answer_id) {
        LikeTv.setText(count + "");
        LikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWorkUtils.questionAnswerLike(answer_id, new DoubleCallback<Boolean, String>() {
                    @Override
                    public void callback(final Boolean success, final String message) {
                        // Posting through LikeLayout runs the toast and rebind on the view's UI
                        // thread, whatever thread delivers the callback.
                        LikeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                StupidedDogApplication.getInstance().shortToast(message);
                                if (success && getLayoutPosition() == 0) {
                                    setAnswerLikeTv(count + 1, answer_id);
                                }

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * This is the same flow as setAnswerLikeTv but calls the comment-like request, and rebinds only
     * if the row still shows the liked comment.
     */
    private void setCommentLikeTv(final int count, final long comment_id) {
        LikeTv.setText(count + "");
        LikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at tap time, so it can be compared once the response
                // comes back.
                final int position = getLayoutPosition();
                NetWorkUtils.questionCommentLike(comment_id, new DoubleCallback<Boolean, String>() {
                    @Override
                    public void callback(final Boolean success, final String message) {
                        LikeLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                StupidedDogApplication.getInstance().shortToast(message);
                                // If the row moved or was recycled while the request was in
                                // flight, the count is left alone, so another reply's number is
                                // not overwritten.
                                if (success && getLayoutPosition() == position) {
                                    setCommentLikeTv(count + 1, comment_id);
                                }

                            }
                        });
                    }
                });
            }
        });
    }
}
