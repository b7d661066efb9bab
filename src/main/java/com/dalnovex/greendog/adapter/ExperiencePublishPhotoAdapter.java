/*
 * Adds one trailing slot to the row count while the photo count is below mMaxCount, and
 * onBindViewHolder treats any position past the last photo as that add slot. Both click paths cast
 * the context to ExperiencePublishActivity, so the adapter must be built with that activity as its
 * context. setListData swaps the list without any notify call, so the caller must refresh the view
 * itself.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.ExperiencePublishActivity;
import com.dalnovex.greendog.model.PhotoBean;
import com.dalnovex.greendog.util.GlideUtil;

import java.util.List;

/**
 * The photos of an experience being written, in a row, with an add slot at the end while there
 * are fewer than the maximum. The add slot and each photo's delete mark call back into
 * ExperiencePublishActivity (clickAddImage / clickDeleteImage, the photo under tag_obj).
 */
public class ExperiencePublishPhotoAdapter extends RecyclerView.Adapter<ExperiencePublishPhotoAdapter.ViewHolder> {
    private final Context mContext;
    private List<PhotoBean> mListData;
    /**
     * Upper limit on photos; once reached, the add slot disappears.
     */
    private final int mMaxCount;

    public ExperiencePublishPhotoAdapter(Context context, List<PhotoBean> listData, int maxCount) {
        mContext = context;
        mListData = listData;
        mMaxCount = maxCount;
    }

    /**
     * Only swaps the reference; no notify is issued here.
     */
    public void setListData(List<PhotoBean> listData) {
        mListData = listData;
    }

    private int getDataCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public int getItemCount() {
        // With mMaxCount 3: two photos give 3 rows (the add slot at position 2); three photos give
        // 3 rows and no slot.
        return getDataCount() < mMaxCount ? getDataCount() + 1 : getDataCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_experience_publish_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only position == getDataCount() can reach this branch, because the count adds at most
        // one row.
        if (position >= getDataCount()) {
            holder.mPicIv.setImageResource(R.drawable.ic_updatephoto);
            // Casting the context fails with ClassCastException if it is not
            // ExperiencePublishActivity.
            holder.mPicIv.setOnClickListener(v -> ((ExperiencePublishActivity) mContext).clickAddImage(v));
            // Hidden explicitly because a recycled holder may have shown the delete mark for a
            // photo.
            holder.mDeleteIv.setVisibility(View.GONE);
        } else {
            PhotoBean photo = mListData.get(position);
            // Clears any add-slot listener a recycled holder may still carry, so tapping a photo
            // does nothing.
            holder.mPicIv.setOnClickListener(null);
            if (photo.isLocalImage()) {
                // Local paths go to Glide directly, while server file names go through
                // GlideUtil.load.
                Glide.with(mContext).load(photo.getLocalPath()).centerCrop().into(holder.mPicIv);
            } else {
                GlideUtil.load(mContext, photo.getFilename()).centerCrop().into(holder.mPicIv);
            }
            holder.mDeleteIv.setVisibility(View.VISIBLE);
            // The photo rides on the delete view's tag so clickDeleteImage can tell which photo to
            // remove.
            holder.mDeleteIv.setTag(R.string.tag_obj, photo);
            holder.mDeleteIv.setOnClickListener(v -> ((ExperiencePublishActivity) mContext).clickDeleteImage(v));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mPicIv;
        ImageView mDeleteIv;

        ViewHolder(View itemView) {
            super(itemView);
            mPicIv = (ImageView) itemView.findViewById(R.id.iv_pic);
            mDeleteIv = (ImageView) itemView.findViewById(R.id.iv_close);
        }
    }
}
