/*
 * Stand-in for the yanzhenjie Album picker 1.x (not served here in that version): the builder that
 * opens AlbumActivity for a result, and the reading of that result. The count to select includes
 * the checked list, which comes back with the new picks.
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.foamtrace.photopicker.PhotoPickerActivity;

import java.util.ArrayList;

public class Album {

    private final Activity activity;
    private final Fragment fragment;
    private final Intent intent;
    private int requestCode;

    private Album(Activity activity, Fragment fragment, Context context) {
        this.activity = activity;
        this.fragment = fragment;
        intent = new Intent(context, AlbumActivity.class);
    }

    public static Album album(Activity activity) {
        return new Album(activity, null, activity);
    }

    public static Album album(Fragment fragment) {
        return new Album(null, fragment, fragment.getContext());
    }

    /** The chosen paths of an album result. */
    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT);
        return paths == null ? new ArrayList<String>() : paths;
    }

    public Album requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Album toolBarColor(int color) {
        intent.putExtra(PhotoPickerActivity.EXTRA_BAR_COLOR, color);
        return this;
    }

    public Album statusBarColor(int color) {
        intent.putExtra(PhotoPickerActivity.EXTRA_STATUS_BAR_COLOR, color);
        return this;
    }

    public Album navigationBarColor(int color) {
        intent.putExtra(PhotoPickerActivity.EXTRA_NAVIGATION_BAR_COLOR, color);
        return this;
    }

    public Album title(String title) {
        intent.putExtra(PhotoPickerActivity.EXTRA_TITLE, title);
        return this;
    }

    public Album selectCount(int count) {
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, count);
        return this;
    }

    public Album columnCount(int count) {
        intent.putExtra(PhotoPickerActivity.EXTRA_COLUMNS, count);
        return this;
    }

    public Album camera(boolean camera) {
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, camera);
        return this;
    }

    public Album checkedList(ArrayList<String> checked) {
        intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, checked);
        return this;
    }

    public void start() {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
