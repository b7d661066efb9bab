/*
 * Shows brand rows mixed with letter header rows and serves as the SectionIndexer for the
 * fast-scroll index. The constructor scans the list once, recording each header letter and its
 * adapter position into two parallel lists, and the index methods map between section and position
 * through them. Since the list field is final and the sections are built only here, the adapter
 * reflects the list as it was at construction. Brand taps cast the context to
 * SelectCarBrandActivity, so the adapter must be built with that activity.
 */
package com.dalnovex.greendog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.activity.SelectCarBrandActivity;
import com.dalnovex.greendog.model.CarBrandModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The brands A to Z with a letter header row (item type 1) before each letter; the letters are
 * the sections of the fast-scroll index. A brand tap calls SelectCarBrandActivity.clickBrand with
 * the brand under tag_obj.
 */
public class SelectCarBrandAdapter extends RecyclerView.Adapter<SelectCarBrandAdapter.ViewHolder> implements SectionIndexer {
    /**
     * Brand rows and any other item type use view type 0.
     */
    private static final int TYPE_LETTER = 1;

    private final Context mContext;
    private final List<CarBrandModel.BrandBean> mListData;
    /**
     * Parallel to mSectionPositions: the same index gives a letter and the position of its header.
     */
    private final List<String> mSections = new ArrayList<>();
    private final List<Integer> mSectionPositions = new ArrayList<>();

    public SelectCarBrandAdapter(Context context, List<CarBrandModel.BrandBean> listData) {
        mContext = context;
        mListData = listData;
        // listData must be non-null here, since size() is called on it.
        for (int i = 0; i < listData.size(); i++) {
            String letter = listData.get(i).getLetter();
            // Only header rows make sections, and a repeated letter is skipped. For [A header,
            // Audi, B header, BMW], sections become [A, B] with positions [0, 2].
            if (listData.get(i).getItemType() == TYPE_LETTER && !mSections.contains(letter)) {
                mSections.add(letter);
                mSectionPositions.add(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Collapses every item type other than 1 to 0.
        return mListData.get(position).getItemType() == TYPE_LETTER ? TYPE_LETTER : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both types; binding tells them apart by text, background and click
        // handling.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_car_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CarBrandModel.BrandBean item = mListData.get(position);
        if (getItemViewType(position) == TYPE_LETTER) {
            holder.mTitleTv.setText(item.getLetter());
            holder.mTitleTv.setBackgroundColor(0xffeeeeee);
            // Tag and listener are cleared because a holder may be recycled from a brand row into
            // a header row.
            holder.itemView.setTag(R.string.tag_obj, null);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.mTitleTv.setText(item.getTitle());
            holder.mTitleTv.setBackgroundColor(Color.WHITE);
            holder.itemView.setTag(R.string.tag_obj, item);
            holder.itemView.setOnClickListener(v -> ((SelectCarBrandActivity) mContext).clickBrand(v));
        }
    }

    @Override
    public Object[] getSections() {
        // The letters in first-seen order, as strings.
        return mSections.toArray(new String[mSections.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Without any header rows every section maps to the top.
        if (mSectionPositions.isEmpty()) {
            return 0;
        }
        // The index is clamped to the valid range: with positions [0, 2], section -1 gives 0 and
        // section 5 gives 2.
        return mSectionPositions.get(Math.max(0, Math.min(sectionIndex, mSectionPositions.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the last section whose header is at or before the position; positions were
        // recorded in ascending order. With positions [0, 2], position 3 gives 1, and a position
        // before the first header stays at 0.
        int section = 0;
        for (int i = 0; i < mSectionPositions.size(); i++) {
            if (mSectionPositions.get(i) <= position) {
                section = i;
            }
        }
        return section;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
