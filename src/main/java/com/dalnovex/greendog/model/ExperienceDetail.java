/*
 * Wraps a list of detail items and turns them into rich-text entries for display. It is
 * Parcelable, and the parcel holds only that list.
 */
package com.dalnovex.greendog.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnovex.greendog.view.richtext.RichTextData;

import java.util.ArrayList;
import java.util.List;

public class ExperienceDetail implements Parcelable {
    private List<ExperienceDetailItem> dataList;

    public List<ExperienceDetailItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<ExperienceDetailItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * Returns null when the list is null or empty. Text items fill inputStr and image items fill
     * imagePath; any other item is skipped, so [text, image, other] gives two entries.
     */
    public List<RichTextData> getRichTextList() {
        List<RichTextData> list = null;

        if (dataList != null && dataList.size() > 0) {
            list = new ArrayList<>(dataList.size());

            for (ExperienceDetailItem item : dataList) {
                RichTextData data = new RichTextData();
                if (item.isText()) {
                    data.inputStr = item.getContent();
                    list.add(data);
                } else if (item.isImage()) {
                    data.imagePath = item.getContent();
                    list.add(data);
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read back exactly this list, in this same order.
        dest.writeTypedList(this.dataList);
    }

    public ExperienceDetail() {
    }

    protected ExperienceDetail(Parcel in) {
        this.dataList = in.createTypedArrayList(ExperienceDetailItem.CREATOR);
    }

    public static final Parcelable.Creator<ExperienceDetail> CREATOR = new Parcelable.Creator<ExperienceDetail>() {
        @Override
        public ExperienceDetail createFromParcel(Parcel source) {
            return new ExperienceDetail(source);
        }

        @Override
        public ExperienceDetail[] newArray(int size) {
            return new ExperienceDetail[size];
        }
    };
}
