/*
 * Stand-in for the foamtrace photo picker (not served here): takes a photo with the device's
 * camera app into a new file in the pictures folder.
 */
package com.foamtrace.photopicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCaptureManager {

    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";

    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    /** The camera intent writing to a new file, whose path getCurrentPhotoPath() then gives. */
    public Intent dispatchTakePictureIntent() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        currentPhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    /** Keeps the photo path in the activity's saved state. */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && currentPhotoPath != null) {
            savedInstanceState.putString(CAPTURED_PHOTO_PATH_KEY, currentPhotoPath);
        }
    }

    /** Takes the photo path back from the activity's saved state. */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
            currentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        }
    }

    /** Lets the media scanner add the photo to the device's gallery. */
    public void galleryAddPic() {
        if (currentPhotoPath != null) {
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scan.setData(Uri.fromFile(new File(currentPhotoPath)));
            context.sendBroadcast(scan);
        }
    }
}
