/*
 * Lists the replies under one comment, each row showing the replier's nickname and the reply text,
 * with a "回复" prefix naming the replied-to user when there is one. Every row opens
 * OneCommentActivity with the same answer id and type fixed at construction, whatever row is
 * tapped. setDatas swaps the list without notifying, so the caller must refresh the view.
 */
package com.dalnovex.greendog.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.OneCommentActivity;
import com.dalnovex.greendog.model.CommentModel;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.widget.ReplyContentTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under one comment, "name : text" or "name : 回复name : text"; a tap opens the
 * comment with all its replies.
 */
public class ReplyCommentsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Passed unchanged to OneCommentActivity.open for every row.
     */
    private final String mAnswerId;
    private final int mType;
    /**
     * Never null: the initial value and setDatas both guarantee a list, so getItemCount can call
     * size() safely.
     */
    private List<CommentModel> mDatas = new ArrayList<>();

    public ReplyCommentsAdapter(String answerId, int type) {
        mAnswerId = answerId;
        mType = type;
    }

    public void setDatas(List<CommentModel> datas) {
        // A null argument becomes an empty list; a non-null one is kept by reference, not copied.
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_comments, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is delegated to the holder, which reads mDatas itself.
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends BaseViewHolder {
        ReplyContentTextView mContentTv;

        ViewHolder(View itemView) {
            super(itemView);
            mContentTv = (ReplyContentTextView) itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void onBindViewHolder(int position) {
            CommentModel item = mDatas.get(position);
            String content = item.getContent();
            // TextUtils.isEmpty covers both null and "". For parent "Bob" and content "ok" the
            // text becomes "回复Bob : ok", which is then shown after the replier's own nickname.
            if (!TextUtils.isEmpty(item.getParent_nickname())) {
                content = "回复" + item.getParent_nickname() + " : " + content;
            }
            mContentTv.setText(item.getNickname(), content, false);
        }

        @Override
        public void onItemClick(View view, int position) {
            // The row position is ignored; each row opens the same comment.
            OneCommentActivity.open(view.getContext(), mAnswerId, mType);
        }
    }
}
