package com.dalnovex.charelsyoo.stupideddog.model;

/**
 * A picture's size scaled to the screen width, keeping its aspect ratio.
 */
public class PictureSize {
    private int scaleWidth;
    private int scaleHeight;

    /**
     * For example an 800x600 picture on a 1080-wide screen gives 1080x810.
     */
    public static PictureSize caculatePictureSize(int height, int width, int screenWidth) {
        PictureSize size = new PictureSize();
        size.scaleWidth = screenWidth;
        size.scaleHeight = (int) ((float) (height * screenWidth) / width);
        return size;
    }

    public int getScaleWidth() {
        return scaleWidth;
    }

    public int getScaleHeight() {
        return scaleHeight;
    }
}
