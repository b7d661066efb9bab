/*
 * Stand-in for the foamtrace photo picker (not served here): a screen built in code that lists the
 * device's pictures (MediaStore) in a grid. A single pick returns on the first tap; a multiple pick
 * toggles up to the maximum, counting the paths it was given as already chosen, and returns with
 * "完成". An optional "拍照" button takes a photo. The chosen paths come back as the String list
 * extra "select_result".
 */
package com.foamtrace.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub shows every picture in one plain grid, with no folder list or full-screen preview,
 * both of which the library's picker offers.
 */
public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SINGLE = "picker_single";
    public static final String EXTRA_SHOW_CAMERA = "picker_show_camera";
    public static final String EXTRA_MAX_COUNT = "picker_max_count";
    public static final String EXTRA_SELECTED = "picker_selected";
    public static final String EXTRA_TITLE = "picker_title";
    public static final String EXTRA_COLUMNS = "picker_columns";
    public static final String EXTRA_BAR_COLOR = "picker_bar_color";
    public static final String EXTRA_STATUS_BAR_COLOR = "picker_status_bar_color";
    public static final String EXTRA_NAVIGATION_BAR_COLOR = "picker_navigation_bar_color";

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;

    private final List<String> images = new ArrayList<>();
    private ArrayList<String> selected;
    private boolean single;
    private int maxCount;
    private int columns;
    private Button doneButton;
    private ImageAdapter adapter;
    private ImageCaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        single = intent.getBooleanExtra(EXTRA_SINGLE, false);
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 9);
        columns = intent.getIntExtra(EXTRA_COLUMNS, 3);
        ArrayList<String> given = intent.getStringArrayListExtra(EXTRA_SELECTED);
        selected = given == null ? new ArrayList<String>() : new ArrayList<>(given);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (intent.hasExtra(EXTRA_STATUS_BAR_COLOR)) {
                getWindow().setStatusBarColor(intent.getIntExtra(EXTRA_STATUS_BAR_COLOR, Color.BLACK));
            }
            if (intent.hasExtra(EXTRA_NAVIGATION_BAR_COLOR)) {
                getWindow().setNavigationBarColor(intent.getIntExtra(EXTRA_NAVIGATION_BAR_COLOR, Color.BLACK));
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(intent.getIntExtra(EXTRA_BAR_COLOR, Color.rgb(0x33, 0x33, 0x33)));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, 0, pad, 0);
        TextView title = new TextView(this);
        title.setText(intent.hasExtra(EXTRA_TITLE) ? intent.getStringExtra(EXTRA_TITLE) : "选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            bar.addView(camera);
        }
        if (!single) {
            doneButton = new Button(this);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(selected);
                }
            });
            bar.addView(doneButton);
            updateDone();
        }
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(images.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadImages();
    }

    /** The device's pictures, newest first. */
    private void loadImages() {
        images.clear();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    private void pick(String path) {
        if (single) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        if (doneButton != null) {
            doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
        }
    }

    private void takePhoto() {
        if (captureManager == null) {
            captureManager = new ImageCaptureManager(this);
        }
        try {
            startActivityForResult(captureManager.dispatchTakePictureIntent(), REQUEST_CAMERA);
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "无法拍照", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && captureManager != null
                && new File(captureManager.getCurrentPhotoPath()).exists()) {
            captureManager.galleryAddPic();
            images.add(0, captureManager.getCurrentPhotoPath());
            pick(captureManager.getCurrentPhotoPath());
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(PhotoPickerActivity.this);
            int size = parent.getWidth() > 0 ? parent.getWidth() / columns
                    : getResources().getDisplayMetrics().widthPixels / columns;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.setPadding(2, 2, 2, 2);
            ImageView image = new ImageView(PhotoPickerActivity.this);
            image.setBackgroundColor(Color.LTGRAY);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image);
            String path = images.get(position);
            Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop().into(image);
            if (selected.contains(path)) {
                image.setColorFilter(Color.argb(0x66, 0x00, 0x99, 0x33));
                TextView check = new TextView(PhotoPickerActivity.this);
                check.setText(String.valueOf(selected.indexOf(path) + 1));
                check.setTextColor(Color.WHITE);
                check.setBackgroundColor(Color.rgb(0x00, 0x99, 0x33));
                check.setPadding(12, 4, 12, 4);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
