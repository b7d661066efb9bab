/*
 * Shows dog food posts of a topic in a BaseRecyclerListAdapter, which asks getDataCount for the
 * size and onCreateNormalViewHolder for holders; each holder binds and handles its own row. The
 * list is kept by reference, so caller changes appear on the next count and bind. A tap opens
 * DogFoodDetailsActivity only when Preference.checkLogin passes.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.DogFoodDetailsActivity;
import com.dalnovex.greendog.model.TopicDetailListModel;
import com.dalnovex.greendog.pullrecycler.BaseRecyclerListAdapter;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.TimeUtil;
import com.dalnovex.greendog.widget.LikeView;

import java.util.List;

/**
 * The dog food of a topic: author, picture, title, likes (LikeView) and comments; a tap opens the
 * post.
 */
public class TopicDetailAdapter extends BaseRecyclerListAdapter {
    private final Context mContext;
    private final List<TopicDetailListModel.TopicDetailBean> mListData;

    public TopicDetailAdapter(Context context, List<TopicDetailListModel.TopicDetailBean> listData) {
        mContext = context;
        mListData = listData;
    }

    /**
     * The adapter position of the list's i-th item (the rows have no header).
     */
    public int getListPosition(int index) {
        // Identity mapping: index 4 gives adapter position 4.
        return index;
    }

    @Override
    protected int getDataCount() {
        // A null list gives 0 rows.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_detail, parent, false));
    }

    /**
     * Inner so the holder can read the adapter's context and list.
     */
    class ViewHolder extends BaseViewHolder {
        RoundedImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        ImageView ivImage;
        TextView tvTitle;
        LikeView ivLike;
        TextView tvLikeCount;
        TextView tvCommentCount;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivLike = (LikeView) itemView.findViewById(R.id.iv_like);
            tvLikeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
        }

        @Override
        public void onBindViewHolder(int position) {
            // The position is used directly as an index into mListData.
            TopicDetailListModel.TopicDetailBean item = mListData.get(position);
            GlideUtil.loadAvatarInto(ivAvatar, item.getAvatar());
            tvName.setText(item.getNickname());
            // The post date is turned into display text by TimeUtil.formatDateForSecond.
            tvTime.setText(TimeUtil.formatDateForSecond(item.getPostdate()));
            GlideUtil.load(mContext, item.getRectangle()).centerCrop().into(ivImage);
            tvTitle.setText(item.getTitle());
            // Here the id is already a string and like() decides the starting state, unlike
            // experiences, which convert a numeric id and compare if_like.
            ivLike.setupData(mContext, LikeView.TYPE_DOG_FOOD, item.getId(), item.like());
            tvLikeCount.setText(item.getLike_total());
            tvCommentCount.setText(item.getAnswer_total());
        }

        @Override
        public void onItemClick(View view, int position) {
            // When checkLogin returns false nothing opens.
            if (Preference.checkLogin(mContext)) {
                DogFoodDetailsActivity.open(mContext, mListData.get(position).getId());
            }
        }
    }
}
