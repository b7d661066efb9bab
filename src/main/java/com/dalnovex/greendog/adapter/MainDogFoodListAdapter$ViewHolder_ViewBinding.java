/*
 * Looks up the image, content, name, like icon and like count views in an inflated dog food row
 * and stores them on the list holder. Each lookup fails if its view is missing or of another type.
 * Unbind nulls all five fields and the stored holder, and throws on a second call.
 */
package com.dalnovex.greendog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;

public class MainDogFoodListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MainDogFoodListAdapter.ViewHolder target;

    @UiThread
    public MainDogFoodListAdapter$ViewHolder_ViewBinding(MainDogFoodListAdapter.ViewHolder target, View source) {
        this.target = target;

        // The image is cast to the rounded image type, so the row layout must use that view for
        // iv_image.
        target.mPicIv = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mPicIv'", RoundedImageView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
        target.mLikeIv = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mLikeIv'", ImageView.class);
        target.mLikeCountTv = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mLikeCountTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainDogFoodListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPicIv = null;
        target.mContentTv = null;
        target.mNameTv = null;
        target.mLikeIv = null;
        target.mLikeCountTv = null;
    }
}
