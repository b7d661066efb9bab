/*
 * Shows comment notices and opens the related question when a row is tapped. setNoticeCommentList
 * copies the items into the adapter's list and redraws. Each bind draws the row through
 * NoticeCommentHolder and attaches a click listener that starts QuestionDetailActivity with that
 * notice's question_id.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.NoticeCommentModel;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.QuestionDetailActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.holder.NoticeCommentHolder;

import java.util.ArrayList;

public class NoticeCommentAdapter extends RecyclerView.Adapter<NoticeCommentHolder> {
    private ArrayList<NoticeCommentModel> _list;

    public NoticeCommentAdapter(){
        _list = new ArrayList<>();
    }

    public void setNoticeCommentList(ArrayList<NoticeCommentModel> list){
        _list.clear();
        _list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public NoticeCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_notice_comment_list,parent,false);
        return new NoticeCommentHolder(v);
    }

    @Override
    public void onBindViewHolder(NoticeCommentHolder holder, final int position) {
        holder.setNoticeCommentList(_list.get(position));
        // A new listener is attached on every bind, replacing whatever a recycled view carried. A
        // tap therefore opens the question of the row that was last bound to this view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity.startActivityWithId(v.getContext(),_list.get(position).question_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }
}
