/*
 * Feeds a ListView-style widget with PhotoBean rows, reusing a recycled row view when one is
 * offered and inflating one otherwise. Each photo is loaded through GlideUtil from either its
 * local path or its server file name, chosen per photo by isLocalImage.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.model.PhotoBean;
import com.dalnovex.greendog.util.GlideUtil;

import java.util.List;

/**
 * The photos of an experience, one under another at full width.
 */
public class ExperienceDetailPhotoAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PhotoBean> mPhotos;

    public ExperienceDetailPhotoAdapter(Context context, List<PhotoBean> photos) {
        mContext = context;
        mPhotos = photos;
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows.
        return mPhotos == null ? 0 : mPhotos.size();
    }

    @Override
    public PhotoBean getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when photos are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled view is offered; a reused view keeps its old image until
        // the new load replaces it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_experience_detail_photo, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        PhotoBean photo = getItem(position);
        // isLocalImage picks the source, so one list can mix local files and server files.
        GlideUtil.load(mContext, photo.isLocalImage() ? photo.getLocalPath() : photo.getFilename()).into(imageView);
        return convertView;
    }
}
