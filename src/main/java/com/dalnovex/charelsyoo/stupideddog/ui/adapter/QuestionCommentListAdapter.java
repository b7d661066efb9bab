/*
 * Shows one answer as a header row followed by the comments on it, with the last comment row
 * marked as the footer. The answer's fields arrive through the constructor and are handed to every
 * holder when it is created, together with the comment callback. onBindViewHolder then decides,
 * per position, whether the holder draws the header or a comment.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.CommentCommentModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.ui.holder.QuestionCommentListHolder;

import java.util.ArrayList;

public class QuestionCommentListAdapter extends RecyclerView.Adapter<QuestionCommentListHolder> {
    private ArrayList<CommentCommentModel> _list;
    private long answer_id;
    private long user_id;
    private String avatar;
    private String nickname;
    private String content;
    private long postdate;
    private int like_total;
    private Callback<CommentCommentModel> _callback;

    public QuestionCommentListAdapter(long answer_id, long user_id, String avatar, String nickname, String content, long postdate, int like_total) {
        this.answer_id = answer_id;
        this.user_id = user_id;
        this.avatar = avatar;
        this.nickname = nickname;
        this.content = content;
        this.postdate = postdate;
        this.like_total = like_total;
        _list = new ArrayList<>();
    }

    public void setCommentList(ArrayList<CommentCommentModel> list) {
        _list.clear();
        _list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holders receive the callback only when they are created, so it must be set before the list
     * first lays out rows. Holders made earlier keep the old value.
     */
    public void setCallback(Callback<CommentCommentModel> callback) {
        _callback = callback;
    }

    @Override
    public QuestionCommentListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_question_comment_list, parent, false);
        QuestionCommentListHolder holder = new QuestionCommentListHolder(v);
        holder.setQuestionCommentData(answer_id, user_id, avatar, nickname, content, postdate, like_total);
        holder.setCallback(_callback);
        return holder;
    }

    @Override
    public void onBindViewHolder(QuestionCommentListHolder holder, final int position) {
        // Positions are shifted by one for the header. With 3 comments the count is 4: position 1
        // shows comment 0, and position 3 shows comment 2 with the footer flag set.
        if (position == 0) {
            holder.setCommentHeaderData();
        } else {
            holder.setCommentListData(_list.get(position - 1));
            holder.setFootView(position == getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row keeps the header present even when there are no comments.
        return _list.size() + 1;
    }
}
