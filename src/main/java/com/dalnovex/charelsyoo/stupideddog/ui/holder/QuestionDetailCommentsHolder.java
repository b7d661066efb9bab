/*
 * Binds one answer from a QuestionCommentModel into a row of the question's detail list. setData
 * draws the avatar, name, like count, content, time and reply-count label, and lists the inline
 * replies as one appended block of styled lines. A tap on the row opens the reply-list screen with
 * a floor label, and a tap on the avatar opens the author's profile. The like button sends the
 * answer-like request. On success it rebinds itself with the count plus one and reports a position
 * to the optional _likeCallback.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.holder;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.CommentCommentModel;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionCommentModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.QuestionCommentListActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.UserInfoActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.control.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is a row for one answer in a question's detail list. It shows the author, the like count,
 * the reply count and the inline replies in commentList.
 */
public class QuestionDetailCommentsHolder extends RecyclerView.ViewHolder {
    private CircleImageView AvatorIv;
    private TextView NameTv;
    private TextView ContentTv;
    private RelativeLayout LikeLayout;
    private TextView LikeTv;
    private TextView TimeTv;
    private TextView CommentCountTv;
    private TextView OthersCommentsTv;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private long publisher_user_id;
    /**
     * Receives the adapter position minus one after each successful like, if it was set.
     */
    private Callback<Integer> _likeCallback;
    /**
     * Bound to the looper of the thread that builds the holder, and the like results are posted
     * through it.
     */
    private Handler _handler = new Handler();

    public QuestionDetailCommentsHolder(View itemView) {
        super(itemView);
        AvatorIv = (CircleImageView) itemView.findViewById(R.id.holder_question_detail_comment_avator_iv);
        NameTv = (TextView) itemView.findViewById(R.id.holder_question_detail_comment_name_tv);
        ContentTv = (TextView) itemView.findViewById(R.id.holder_question_detail_comment_content_tv);
        LikeLayout = (RelativeLayout) itemView.findViewById(R.id.holder_question_detail_comment_raise_rl);
        LikeTv = (TextView) itemView.findViewById(R.id.holder_question_detail_comment_raise_tv);
        TimeTv = (TextView) itemView.findViewById(R.id.holder_question_detail_comment_time_tv);
        CommentCountTv = (TextView) itemView.findViewById(R.id.holder_question_detail_comment_comment_count_tv);
        OthersCommentsTv = (TextView) itemView.findViewById(R.id.holder_question_detail_comment_others_comments_tv);
    }

    /**
     * itemCount is kept by the row-tap listener to work out the floor number.
     */
    public void setData(final QuestionCommentModel model, final int itemCount) {
        String avatarUtl = model.avatar;
        // The tag caches the last avatar URL, so the same avatar is not reloaded when a row is
        // bound again.
        if (AvatorIv.getTag() == null || !AvatorIv.getTag().equals(avatarUtl)) {
            ImageLoader.getInstance().cancelDisplayTask(AvatorIv);
            ImageLoader.getInstance()
                    .displayImage(avatarUtl, AvatorIv, StupidedDogApplication.getInstance().commonOptions);
            AvatorIv.setTag(avatarUtl);
        }
        AvatorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startWithId(v.getContext(), model.user_id);
            }
        });
        NameTv.setText(model.nickname);
        setLike(model.like_total, model.id);
        ContentTv.setText(model.content);
        TimeTv.setText(dateFormat.format(new Date(model.postdate * 1000)));
        // A count above zero gives, for example, " · 3条回复>" for 3. Zero or fewer gives the plain "
        // · 回复".
        if (model.comment_total > 0) {
            CommentCountTv.setText(" · " + model.comment_total + "条回复>");
        } else {
            CommentCountTv.setText(" · 回复");
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor is computed at tap time from the current position. With itemCount 10
                // and adapter position 1, the label is "9楼".
                QuestionCommentListActivity.StartActivityWithAnswerId(v.getContext(),
                        model,
                        itemCount - getAdapterPosition() + "楼");
            }
        });
        if (model.commentList.size() > 0) {
            OthersCommentsTv.setVisibility(View.VISIBLE);
            // setSpanText appends to the view, so it must be cleared first, or a recycled row
            // would keep the replies of its last answer.
            OthersCommentsTv.setText("");
            for (CommentCommentModel m :
                    model.commentList) {
                // lastOne is found by reference against the final list element, so that entry gets
                // no trailing newline.
                setSpanText(OthersCommentsTv,
                        m,
                        (m == model.commentList.get(model.commentList.size() - 1)),
                        (model.user_id == m.user_id));
            }
        } else {
            OthersCommentsTv.setVisibility(View.GONE);
        }
    }


    public void setLikeCallback(Callback<Integer> callback) {
        _likeCallback = callback;
    }

    private void setLike(final int total, final long answer_id) {
        LikeTv.setText("" + total);
        LikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWorkUtils.questionAnswerLike(answer_id, new DoubleCallback<Boolean, String>() {
                    @Override
                    public void callback(final Boolean success, final String message) {
                        _handler.post(new Runnable() {
                            @Override
                            public void run() {
                                StupidedDogApplication.getInstance().shortToast(message);
                                if (success) {
                                    setLike(total + 1, answer_id);
                                    if (_likeCallback != null) {
                                        // The reported value is one less than the adapter
                                        // position. For example, a row at adapter position 3
                                        // reports 2.
                                        _likeCallback.callback(getAdapterPosition() - 1);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Builds "nickname:content" with only the nickname coloured and not underlined. The span runs
     * from ssb.length() minus the nickname length to ssb.length(), so a nickname "ab" covers 0 to
     * 2.
     */
    private void setSpanText(TextView textView, final CommentCommentModel model, boolean lastOne, boolean publisher) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(model.nickname);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(itemView.getContext().getResources().getColor(R.color.text_user_name));
                ds.setUnderlineText(false);
            }
        }, ssb.length() - model.nickname.length(), ssb.length(), 0);
        ssb.append(":");
        ssb.append(model.content);
        // A newline separates each reply from the next. It is left off the last reply so the block
        // ends without a blank line.
        if (!lastOne) {
            ssb.append("\n");
        }
        textView.append(ssb);
    }
}
