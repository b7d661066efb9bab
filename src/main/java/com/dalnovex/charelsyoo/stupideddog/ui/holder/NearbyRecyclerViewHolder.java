/*
 * Binds one nearby-user row and opens that user's profile on tap. The row shows an avatar,
 * nickname, sex and status icons, a "model, city" line and a distance with one decimal. The
 * constructor caches the child views. setUser rewrites each of them on every bind because recycled
 * holders keep the previous user's content. The avatar tag holds the last URL requested, so an
 * unchanged URL is not loaded again.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.holder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.SearchUserModel;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.UserInfoActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.control.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class NearbyRecyclerViewHolder extends RecyclerView.ViewHolder {


    private CircleImageView _avatarIv;
    private TextView _nameTv;
    private TextView _userAboutTv;
    private TextView _distanceTv;
    private ImageView _statusIv, _sexIv;
    /**
     * Pattern "0.0" always gives exactly one decimal and at least one integer digit: 3.456 becomes
     * "3.5" and 0.04 becomes "0.0".
     */
    private DecimalFormat distanceFormat = new DecimalFormat("0.0");

    public NearbyRecyclerViewHolder(View itemView) {
        super(itemView);
        _avatarIv = (CircleImageView) itemView.findViewById(R.id.holder_nearby_avator_iv);
        _nameTv = (TextView) itemView.findViewById(R.id.holder_nearby_name_tv);
        _sexIv = (ImageView) itemView.findViewById(R.id.holder_nearby_user_sex_iv);
        _statusIv = (ImageView) itemView.findViewById(R.id.holder_nearby_user_status_iv);
        _userAboutTv = (TextView) itemView.findViewById(R.id.holder_nearby_user_about_tv);
        _distanceTv = (TextView) itemView.findViewById(R.id.holder_nearby_user_distance_tv);
    }

    public void setUser(final SearchUserModel user) {

        // Set on each bind so the click opens the id of the user bound now.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startWithId(v.getContext(), user.getId());
            }
        });

        String avatarUrl = user.avatar();
        // On a first or new URL, the view is cleared to white and its pending load cancelled
        // before the new one starts, so a late earlier image cannot land on this row.
        if (_avatarIv.getTag() == null || !_avatarIv.getTag().equals(avatarUrl)) {
            _avatarIv.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.color.white));
            ImageLoader.getInstance().cancelDisplayTask(_avatarIv);
            ImageLoader.getInstance().displayImage(user.avatar(), _avatarIv, StupidedDogApplication.getInstance().commonOptions);
            _avatarIv.setTag(avatarUrl);
        }
        _nameTv.setText(user.nickName());

        // Any value besides 0, 1 and 2 leaves the previous bind's sex icon as it was.
        switch (user.sex()) {
            case 0:
                _sexIv.setVisibility(View.GONE);
                break;
            case 1:
                _sexIv.setVisibility(View.VISIBLE);
                _sexIv.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_mr));
                break;
            case 2:
                _sexIv.setVisibility(View.VISIBLE);
                _sexIv.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_miss));
                break;
            default:
                break;
        }

        // Titles that match none of the four fall back to the buy icon; a null title would throw
        // on equals.
        int statusIcon = R.drawable.ic_buy_middle;
        if (user.status_short_title().equals("有")) {
            statusIcon = R.drawable.ic_have_middle;
        } else if (user.status_short_title().equals("买")) {
            statusIcon = R.drawable.ic_buy_middle;
        } else if (user.status_short_title().equals("售")) {
            statusIcon = R.drawable.ic_sale_middle;
        } else if (user.status_short_title().equals("拼")) {
            statusIcon = R.drawable.ic_common_middle;
        }
        _statusIv.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), statusIcon));

        // The model comes before the city here, separated by a comma and a space.
        _userAboutTv.setText(user.model_title() + ", " + user.city_title());
        // The formatted distance fills the placeholder of the distance_text string resource.
        _distanceTv.setText(itemView.getContext().getString(R.string.distance_text, distanceFormat.format(user.distance())));
    }

}
