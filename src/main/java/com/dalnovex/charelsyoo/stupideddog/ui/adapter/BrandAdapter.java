/*
 * Shows a list of brands, each with an avatar picture and a name, and puts a letter header above
 * any row whose position appears among the values of a letter-to-position map. setData supplies
 * the list and the map together, and onBindViewHolder reads both, so the map must describe the
 * same list. Tapping a row reports its position through the index callback. Each holder skips
 * reloading an avatar whose URL it already shows.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.BrandModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.ui.control.CircleImageView;
import com.dalnovex.charelsyoo.stupideddog.utils.FirstLetterUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    private ArrayList<BrandModel> _list;
    /**
     * The values are the positions that start a letter group. For example, a map of A to 0 and B
     * to 3 gives headers on rows 0 and 3 only. This field stays null until setData is called,
     * while the list is still empty and nothing is bound.
     */
    private HashMap<String, Integer> _indexMap;
    private Callback<Integer> _indexCallback;

    public BrandAdapter() {
        _list = new ArrayList<>();
    }

    public void setIndexCallback(Callback<Integer> callback) {
        _indexCallback = callback;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so changes the caller makes later
     * show up on the next bind.
     */
    public void setData(ArrayList<BrandModel> list, HashMap<String, Integer> map) {
        _list = list;
        _indexMap = map;
        notifyDataSetChanged();
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_model, parent, false);
        return new BrandViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, final int position) {
        // containsValue scans every entry in the map, so each bind costs time in proportion to the
        // number of groups. The header letter comes from the title's first character, mapped by
        // FirstLetterUtil and upper-cased in setIndex.
        if (_indexMap.containsValue(position)) {
            holder.setIndex(FirstLetterUtil.getFirstLetter(_list.get(position).title().substring(0, 1)));
        } else {
            holder.clearIndex();
        }
        holder.setData(_list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_indexCallback != null) _indexCallback.callback(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView _avatarIv;
        private TextView _nameTv, indexTv;

        public BrandViewHolder(View itemView) {
            super(itemView);
            indexTv = (TextView) itemView.findViewById(R.id.item_brand_model_index_tv);
            _avatarIv = (CircleImageView) itemView.findViewById(R.id.item_brand_model_avator_iv);
            _nameTv = (TextView) itemView.findViewById(R.id.item_brand_model_name_tv);
        }

        public void setData(BrandModel model) {
            String avatarurl = model.icon();
            // The view's tag holds the URL last requested for it. A rebind with the same URL
            // leaves that load alone, while a new URL cancels the old task first so a late result
            // can't land on a recycled row.
            if (_avatarIv.getTag() == null || !_avatarIv.getTag().equals(avatarurl)) {
                ImageLoader.getInstance().cancelDisplayTask(_avatarIv);
                ImageLoader.getInstance().displayImage(avatarurl, _avatarIv, StupidedDogApplication.getInstance().commonOptions);
                _avatarIv.setTag(avatarurl);
            }
            _nameTv.setText(model.title());
        }

        public void clearIndex() {
            indexTv.setVisibility(View.GONE);
        }

        public void setIndex(String index) {
            indexTv.setVisibility(View.VISIBLE);
            indexTv.setText(index.toUpperCase());
        }
    }
}
