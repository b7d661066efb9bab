/*
 * Shows a short toast for an image upload failure: an UploadImageThrowable shows its own server
 * message, and any other throwable goes to NetworkError.showException. A null context or throwable
 * shows nothing.
 */
package com.dalnovex.greendog.util.upload;

import android.content.Context;
import android.widget.Toast;

import com.dalnovex.greendog.util.network.NetworkError;

public class ImageUploadError {
    public static void showException(Context context, Throwable throwable) {
        if (throwable == null || context == null) {
            return;
        }

        // Server-side rejections raised by ImageUploadUtil carry their own text, so they skip the
        // generic network handling.
        if (throwable instanceof UploadImageThrowable) {
            UploadImageThrowable uploadImageThrowable = (UploadImageThrowable) throwable;
            toastMessage(context, uploadImageThrowable.message);
        } else {
            NetworkError.showException(context, throwable);
        }
    }

    private static void toastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
