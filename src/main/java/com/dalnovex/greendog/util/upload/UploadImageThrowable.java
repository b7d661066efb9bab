/*
 * Upload error holding the failed image's path and the server's message, read by ImageUploadError
 * for its toast.
 */
package com.dalnovex.greendog.util.upload;

public class UploadImageThrowable extends Throwable{
    public String imagePath;
    public String message;

    public UploadImageThrowable(String imagePath, String message) {
        this.imagePath = imagePath;
        this.message = message;
    }
}
