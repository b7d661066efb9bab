/*
 * Fills the nearby row holder's seven view fields from an item view, matching each by id and type,
 * and clears them all again on unbind.
 */
package com.dalnovex.greendog.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.widget.CarStatusTextView;
import com.dalnovex.greendog.widget.GenderTextView;

public class CarFansNearby$CarFansNearbyListViewHolder_ViewBinding implements Unbinder {
  private CarFansNearby.CarFansNearbyListViewHolder target;

  @UiThread
  public CarFansNearby$CarFansNearbyListViewHolder_ViewBinding(CarFansNearby.CarFansNearbyListViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is missing or
    // the view has another type, so a mismatch between layout and holder shows up as soon as a row
    // is bound.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", RoundedImageView.class);
    target.mCertificationIv = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'mCertificationIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance_2, "field 'mDistanceTv'", TextView.class);
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGenderTv'", GenderTextView.class);
    target.mCarStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_car_status, "field 'mCarStatusTv'", CarStatusTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarFansNearby.CarFansNearbyListViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mCertificationIv = null;
    target.mNameTv = null;
    target.mInfoTv = null;
    target.mDistanceTv = null;
    target.mGenderTv = null;
    target.mCarStatusTv = null;
  }
}
