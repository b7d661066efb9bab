/*
 * Shows a user's activity items as rows of item_user_detail_dynamic, each with combined heading
 * and content text, the post time formatted by TimeUtil, and an optional centre-cropped thumbnail
 * loaded through GlideUtil. The adapter keeps the caller's list by reference, so the caller
 * changes that list and then notifies the adapter. Tapping a row does nothing.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.model.SpaceDynamicModel;
import com.dalnovex.greendog.pullrecycler.BaseRecyclerListAdapter;
import com.dalnovex.greendog.pullrecycler.BaseViewHolder;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.TimeUtil;

import java.util.List;

/**
 * A user's activity: what happened, when, and the picture of the post it concerns.
 */
public class UserDetailDynamicAdapter extends BaseRecyclerListAdapter {
    private final Context mContext;
    private final List<SpaceDynamicModel.DataBean> mListData;

    public UserDetailDynamicAdapter(Context context, List<SpaceDynamicModel.DataBean> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    protected int getDataCount() {
        // A null list shows as zero rows rather than failing.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_detail_dynamic, parent, false));
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvContent;
        TextView tvTime;
        ImageView ivThumb;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_image);
        }

        @Override
        public void onBindViewHolder(int position) {
            SpaceDynamicModel.DataBean item = mListData.get(position);
            // With heading "Trip" and content "done" the text is "Trip done". With an empty
            // content it is just "Trip". With an empty heading it is the content alone.
            tvContent.setText(TextUtils.isEmpty(item.getHeading()) ? item.getContent()
                    : item.getHeading() + (TextUtils.isEmpty(item.getContent()) ? "" : " " + item.getContent()));
            tvTime.setText(TimeUtil.formatDateForSecond(item.getPostdate()));
            // Rows are recycled, so both branches must set the visibility; otherwise a row without
            // a thumbnail could keep one left over from an earlier item.
            if (TextUtils.isEmpty(item.getThumb())) {
                ivThumb.setVisibility(View.GONE);
            } else {
                ivThumb.setVisibility(View.VISIBLE);
                GlideUtil.load(mContext, item.getThumb()).centerCrop().into(ivThumb);
            }
        }

        /**
         * Taps are consumed with no action.
         */
        @Override
        public void onItemClick(View view, int position) {
        }
    }
}
