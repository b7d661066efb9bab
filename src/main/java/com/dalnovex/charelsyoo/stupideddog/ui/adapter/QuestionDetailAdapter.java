/*
 * Shows a question's detail as a scrolling list. The first row is a header bound to the whole
 * QuestionDetailModel, and each later row shows one entry of its commentList. Row type 0 means
 * header and 1 means comment, and onCreateViewHolder picks the layout and holder class from that
 * type. Every comment holder gets the shared likeCallback, which routes a like back into
 * refreshWhenLike to reorder the list. _model must be set, with a non-null commentList, before any
 * method here runs.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionCommentModel;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionDetailModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.ui.holder.QuestionDetailCommentsHolder;
import com.dalnovex.charelsyoo.stupideddog.ui.holder.QuestionDetailHeaderHolder;

import java.util.ArrayList;

public class QuestionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private QuestionDetailModel _model;
    /**
     * Shared by all comment rows; the Integer it receives is used directly as an index into
     * commentList.
     */
    private Callback<Integer> likeCallback = new Callback<Integer>() {
        @Override
        public void callback(Integer position) {
            refreshWhenLike(position);
        }
    };

    public QuestionDetailAdapter(QuestionDetailModel model) {
        _model = model;
    }

    public void setData(QuestionDetailModel model) {
        _model = model;
        notifyDataSetChanged();
    }

    /**
     * Appends to the model's own list, so it changes the object passed to the constructor or
     * setData, then redraws every row.
     */
    public void addData(ArrayList<QuestionCommentModel> list) {
        _model.commentList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_question_detail_header, parent, false);
            holder = new QuestionDetailHeaderHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_question_detail_comments, parent, false);
            holder = new QuestionDetailCommentsHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Comment rows sit one below their list index because the header takes row 0: row 3 shows
        // commentList.get(2).
        if (holder instanceof QuestionDetailHeaderHolder) {
            ((QuestionDetailHeaderHolder) holder).setData(_model);
        } else {
            ((QuestionDetailCommentsHolder) holder).setData(_model.commentList.get(position - 1), getItemCount());
            ((QuestionDetailCommentsHolder) holder).setLikeCallback(likeCallback);
        }

    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty commentList still yields one row.
        return _model.commentList.size() + 1;
    }

    /**
     * Increments the comment's like_total, then removes it and reinserts it at index 0, so with
     * [a, b, c] and position 2 the list becomes [c, a, b] before the full redraw.
     */
    private void refreshWhenLike(int position) {
        QuestionCommentModel comment = _model.commentList.get(position);
        comment.like_total++;
        _model.commentList.remove(position);
        _model.commentList.add(0, comment);

        notifyDataSetChanged();
    }

}
