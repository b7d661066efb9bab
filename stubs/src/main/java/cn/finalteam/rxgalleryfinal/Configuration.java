/*
 * Stand-in for the apps' copy of RxGalleryFinal (not served here): the settings handed to the crop
 * screen. The callers set none; the crop stand-in crops a centre square.
 */
package cn.finalteam.rxgalleryfinal;

import android.os.Parcel;
import android.os.Parcelable;

public class Configuration implements Parcelable {

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel in) {
            return new Configuration();
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
