/*
 * Shows car entries as a picture and a name, and hands the tapped entry to a callback. setData
 * copies the given items into the adapter's own list and redraws all rows. Each holder loads its
 * picture through the shared image loader and keeps the URL in the view's tag, so rebinding the
 * same entry doesn't reload it.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.CarModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.CarViewHolder> {
    private ArrayList<CarModel> _list;
    private Callback<CarModel> _carCallback;

    public CarAdapter() {
        _list = new ArrayList<>();
    }

    /**
     * Clearing and then adding means the adapter never holds the caller's list. Changes the caller
     * makes afterwards don't reach the rows until setData is called again.
     */
    public void setData(ArrayList<CarModel> list) {
        _list.clear();
        _list.addAll(list);
        notifyDataSetChanged();
    }

    public void setCallback(Callback<CarModel> callback) {
        _carCallback = callback;
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_model, parent, false);
        return new CarViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CarViewHolder holder, final int position) {
        holder.setData(_list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up at click time, using the position captured when the row
                // was bound.
                if (_carCallback != null) _carCallback.callback(_list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }

    class CarViewHolder extends RecyclerView.ViewHolder {
        private ImageView _picIv;
        private TextView _nameTv;
        /**
         * A drawable built once per holder from the white color resource. It serves as the blank
         * shown while a new picture loads.
         */
        private Drawable _whiteDrawable;

        public CarViewHolder(View itemView) {
            super(itemView);
            _picIv = (ImageView) itemView.findViewById(R.id.item_car_model_avator_iv);
            _nameTv = (TextView) itemView.findViewById(R.id.item_car_model_name_tv);
            _whiteDrawable = ContextCompat.getDrawable(itemView.getContext(), R.color.white);
        }

        public void setData(CarModel model) {
            String carUrl = model.icon();
            if (_picIv.getTag() == null || !_picIv.getTag().equals(carUrl)) {
                // Blanks the view before the load so a recycled holder doesn't keep showing the
                // previous row's picture.
                _picIv.setImageDrawable(_whiteDrawable);
                // Cancelling first stops an earlier request for this view from finishing after the
                // new one and overwriting it.
                ImageLoader.getInstance().cancelDisplayTask(_picIv);
                ImageLoader.getInstance().displayImage(carUrl, _picIv, StupidedDogApplication.getInstance().commonOptions);
                _picIv.setTag(carUrl);
            }
            _nameTv.setText(model.title());
        }
    }
}
