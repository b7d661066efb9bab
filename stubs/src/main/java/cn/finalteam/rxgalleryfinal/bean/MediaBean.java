/*
 * Stand-in for the apps' copy of RxGalleryFinal (not served here): a picked picture.
 */
package cn.finalteam.rxgalleryfinal.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaBean implements Parcelable {

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel in) {
            MediaBean bean = new MediaBean();
            bean.readFromParcel(in);
            return bean;
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    /**
     * This stub keeps only the original path; RxGalleryFinal's MediaBean also holds fields such as
     * the id, mime type, size and thumbnail paths.
     */
    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    protected void readFromParcel(Parcel in) {
        originalPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
    }
}
