/*
 * Shows like notices, and tapping a row opens the question the like belongs to. setNoticeLikeList
 * replaces the list as a whole. Each bind draws the row through NoticeLikeHolder and sets a
 * listener that passes that row's question_id to QuestionDetailActivity.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.NoticeLikeModel;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.QuestionDetailActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.holder.NoticeLikeHolder;

import java.util.ArrayList;

public class NoticeLikeAdapter extends RecyclerView.Adapter<NoticeLikeHolder> {
    private ArrayList<NoticeLikeModel> _list;

    public NoticeLikeAdapter() {
        _list = new ArrayList<>();
    }

    /**
     * Copies into the adapter's own list and redraws all rows. There is no append method here, so
     * each update must carry the full list.
     */
    public void setNoticeLikeList(ArrayList<NoticeLikeModel> list) {
        _list.clear();
        _list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public NoticeLikeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_notice_like, parent, false);
        return new NoticeLikeHolder(v);
    }

    @Override
    public void onBindViewHolder(NoticeLikeHolder holder, final int position) {
        holder.setNoticeList(_list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity.startActivityWithId(v.getContext(), _list.get(position).question_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }
}
