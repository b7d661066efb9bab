package com.yanzhenjie.album.fragment;

import com.yanzhenjie.album.entity.AlbumImage;

/**
 * <p>Album interface.</p>
 */
public interface Callback {

    /**
     * The count of checked images.
     *
     * @return the count.
     */
    int getCheckedCount();

    /**
     * Check status changed.
     *
     * @param albumImage the image.
     * @param isChecked  status.
     * @param isError    error flag.
     */
    void onCheckedChanged(AlbumImage albumImage, boolean isChecked, boolean isError);

    /**
     * When the data is ready.
     *
     * @param success the result.
     */
    void doResult(boolean success);
}
