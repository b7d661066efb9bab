/*
 * Stand-in for the foamtrace photo picker (not served here): the intent that opens
 * PhotoPickerActivity; the chosen paths come back as the String list extra "select_result".
 */
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SINGLE, model == SelectModel.SINGLE);
    }

    public void setShowCarema(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setMaxTotal(int max) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, max);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, paths);
    }
}
