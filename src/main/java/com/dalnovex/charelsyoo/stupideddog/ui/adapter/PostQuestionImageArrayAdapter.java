/*
 * Backs a grid of up to nine local images picked for a new question, plus an add tile that runs
 * the caller's add listener. While fewer than nine images are held, the add tile takes slot 0 and
 * the images follow in order. At nine images the tile disappears. Each image tile shows a cancel
 * button that removes that path and redraws the grid.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.ui.control.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PostQuestionImageArrayAdapter extends BaseAdapter {
    private ArrayList<String> _imageList;
    private View.OnClickListener _addListener;

    public PostQuestionImageArrayAdapter() {
        _imageList = new ArrayList<>();
    }

    public void addData(String url) {
        _imageList.add(url);
        notifyDataSetChanged();
    }

    /**
     * Replaces the images with a copy of the list.
     */
    public void setData(ArrayList<String> list) {
        _imageList.clear();
        _imageList.addAll(list);
        notifyDataSetChanged();
    }

    public void setAddListener(View.OnClickListener listener) {
        _addListener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller sees removals made by the cancel
     * buttons.
     */
    public ArrayList<String> getImageList() {
        return _imageList;
    }

    @Override
    public int getCount() {
        int count = _imageList.size();
        // For example, 3 images give 4 slots, and 9 images give 9.
        if (_imageList.size() < 9) count++;

        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_post_add_image, parent, false);
        }
        MyImageView showIv = (MyImageView) convertView.findViewById(R.id.inflate_post_add_image_show_iv);
        ImageView cancelIv = (ImageView) convertView.findViewById(R.id.inflate_post_add_image_cancel_iv);
        // With 3 images, slot 0 becomes -1 (the add tile) and slot 2 shows image 1. With 9 images,
        // slot 2 shows image 2.
        int showPosition = position;
        if (_imageList.size() != 9) { // 如果图片不是9张就把载入放到0位置；
            if (position == 0) {
                showPosition = -1;
            } else {
                showPosition--;
            }
        }
        if (showPosition == -1) {
            cancelIv.setVisibility(View.GONE);
            showIv.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.ic_post_add_image));
            convertView.setOnClickListener(_addListener);
        } else {
            final String url = _imageList.get(showPosition);
            ImageLoader.getInstance().displayImage("file://" + url, showIv, StupidedDogApplication.getInstance().commonOptions);
            cancelIv.setVisibility(View.VISIBLE);
            cancelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by value, so if the same path was added twice, only the first copy
                    // goes.
                    _imageList.remove(url);
                    notifyDataSetChanged();
                }
            });
            // Clears a listener the recycled view may still carry from having been the add tile.
            convertView.setOnClickListener(null);
        }

        return convertView;
    }
}
