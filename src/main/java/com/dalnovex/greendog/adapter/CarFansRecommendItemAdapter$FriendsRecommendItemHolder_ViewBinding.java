/*
 * Attaches the recommend item holder's image view from the inflated row to its field, and detaches
 * it again on unbind. The constructor must run before the holder uses the image; unbind nulls both
 * the field and the stored holder.
 */
package com.dalnovex.greendog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

public class CarFansRecommendItemAdapter$FriendsRecommendItemHolder_ViewBinding implements Unbinder {
    private CarFansRecommendItemAdapter.FriendsRecommendItemHolder target;

    @UiThread
    public CarFansRecommendItemAdapter$FriendsRecommendItemHolder_ViewBinding(CarFansRecommendItemAdapter.FriendsRecommendItemHolder target, View source) {
        this.target = target;

        target.mPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarFansRecommendItemAdapter.FriendsRecommendItemHolder target = this.target;
        // A second unbind finds the holder already cleared and throws, instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPic = null;
    }
}
