/*
 * Shows topics in a BaseRecyclerListAdapter, each row with a cover image, the title after a "#"
 * and a line joining the question and follow totals. The list is kept by reference, so caller
 * changes appear on the next count and bind. A tap opens HotTopicDetailActivity only when
 * Preference.checkLogin passes.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.HotTopicDetailActivity;
import com.dalnovex.greendog.model.TopicListModel;
import com.dalnovex.greendog.pullrecycler.BaseRecyclerListAdapter;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;

import java.util.List;

/**
 * Topics: picture, "#title", how many dog food and follows; a tap opens the topic.
 */
public class TopicListAdapter extends BaseRecyclerListAdapter {
    private final Context mContext;
    private final List<TopicListModel.TopicBean> mListData;

    public TopicListAdapter(Context context, List<TopicListModel.TopicBean> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    protected int getDataCount() {
        // A null list gives 0 rows.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_list, parent, false));
    }

    /**
     * Inner so the holder can read the adapter's context and list.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvSubtitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }

        @Override
        public void onBindViewHolder(int position) {
            // The position is used directly as an index into mListData.
            TopicListModel.TopicBean item = mListData.get(position);
            // The pic_l image is the cover, center-cropped to the view.
            GlideUtil.load(mContext, item.getPic_l()).centerCrop().into(ivCover);
            // A title "Cars" is shown as "#Cars".
            tvTitle.setText("#" + item.getTitle());
            // Totals 12 and 30 give "12狗粮 30关注", built by plain string concatenation.
            tvSubtitle.setText(item.getQuestion_total() + "狗粮 " + item.getFollow_total() + "关注");
        }

        @Override
        public void onItemClick(View view, int position) {
            // When checkLogin returns false nothing opens.
            if (Preference.checkLogin(mContext)) {
                HotTopicDetailActivity.open(mContext, mListData.get(position).getId());
            }
        }
    }
}
