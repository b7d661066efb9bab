/*
 * Stand-in for the apps' copy of RxGalleryFinal (not served here): a picked picture with the path
 * of its edited (cropped or mosaicked) copy.
 */
package cn.finalteam.rxgalleryfinal.bean;

import android.os.Parcel;

public class ImageCropBean extends MediaBean {

    public static final Creator<ImageCropBean> CREATOR = new Creator<ImageCropBean>() {
        @Override
        public ImageCropBean createFromParcel(Parcel in) {
            ImageCropBean bean = new ImageCropBean();
            bean.readFromParcel(in);
            return bean;
        }

        @Override
        public ImageCropBean[] newArray(int size) {
            return new ImageCropBean[size];
        }
    };

    private String cropPath;

    public String getCropPath() {
        return cropPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }

    /** Takes the picture's fields from bean. */
    public void copyMediaBean(MediaBean bean) {
        setOriginalPath(bean.getOriginalPath());
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        cropPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cropPath);
    }
}
