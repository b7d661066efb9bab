/*
 * Holds a type code and a string, and can be passed in a Bundle or Intent through Parcelable.
 * writeToParcel and the Parcel constructor have to keep the same order, int first and then the
 * string. isText and isImage compare the stored type with the two constants.
 */
package com.dalnovex.greendog.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One block of an experience's rich text: a text (content is the text) or an image (content is its
 * path).
 */
public class ExperienceDetailItem implements Parcelable {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * The public constructor leaves it at 0, which matches neither constant, so such an item
     * returns false from both isText and isImage.
     */
    private int type;
    private String content;

    public boolean isText() {
        return type == TYPE_TEXT;
    }

    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here must match the order read in the Parcel constructor; swapping the
        // two writes would read the string bytes as the type.
        dest.writeInt(this.type);
        dest.writeString(this.content);
    }

    /**
     * Has no setters, so only the Parcel constructor or reflection fills type and content.
     */
    public ExperienceDetailItem() {
    }

    protected ExperienceDetailItem(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<ExperienceDetailItem> CREATOR = new Parcelable.Creator<ExperienceDetailItem>() {
        @Override
        public ExperienceDetailItem createFromParcel(Parcel source) {
            return new ExperienceDetailItem(source);
        }

        @Override
        public ExperienceDetailItem[] newArray(int size) {
            return new ExperienceDetailItem[size];
        }
    };
}
