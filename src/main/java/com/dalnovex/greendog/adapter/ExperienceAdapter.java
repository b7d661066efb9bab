/*
 * Shows ExperienceModel items in a BaseRecyclerListAdapter, which asks getDataCount for the row
 * count and onCreateNormalViewHolder for holders; each holder binds its own row and handles its
 * own tap. The list is kept by reference rather than copied, so items the caller adds or removes
 * appear on the next count and bind. Tapping a row opens the detail screen only when
 * Preference.checkLogin passes.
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
import com.dalnovex.greendog.activity.ExperienceDetailActivity;
import com.dalnovex.greendog.model.ExperienceModel;
import com.dalnovex.greendog.pullrecycler.BaseRecyclerListAdapter;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.widget.LikeView;

import java.util.List;

/**
 * Experiences: cover, car model, text, author and likes (LikeView); a tap opens the experience.
 */
public class ExperienceAdapter extends BaseRecyclerListAdapter {
    private final Context mContext;
    /**
     * The caller's list object itself; it may be null, which counts as zero rows.
     */
    private final List<ExperienceModel> mListData;

    public ExperienceAdapter(Context context, List<ExperienceModel> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    protected int getDataCount() {
        // A null list gives 0 rows rather than an exception.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_experience, parent, false));
    }

    /**
     * Inner rather than static so the holder can read the adapter's context and list.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvContent;
        RoundedImageView ivAvatar;
        TextView tvName;
        LikeView ivLike;
        TextView tvLikeCount;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every rebind.
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivLike = (LikeView) itemView.findViewById(R.id.iv_like);
            tvLikeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
        }

        @Override
        public void onBindViewHolder(int position) {
            // The position is used directly as an index into mListData.
            ExperienceModel item = mListData.get(position);
            GlideUtil.load(mContext, item.getRectangle()).centerCrop().into(ivCover);
            tvTitle.setText(item.getLift_model_title());
            tvContent.setText(item.getContent());
            GlideUtil.loadAvatarInto(ivAvatar, item.getAvatar());
            tvName.setText(item.getNickname());
            // The numeric id is turned into a string for LikeView, and only if_like equal to 1
            // starts the view as liked; any other value starts it not liked.
            ivLike.setupData(mContext, LikeView.TYPE_EXPERIENCE, String.valueOf(item.getId()), item.getIf_like() == 1);
            tvLikeCount.setText(item.getLike_total());
        }

        @Override
        public void onItemClick(View view, int position) {
            // When checkLogin returns false nothing is opened here.
            if (Preference.checkLogin(mContext)) {
                // The same string form of the id as the like view receives.
                ExperienceDetailActivity.open(mContext, String.valueOf(mListData.get(position).getId()));
            }
        }
    }
}
