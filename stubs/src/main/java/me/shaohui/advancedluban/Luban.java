/*
 * Stand-in for advanced Luban (not served here): compresses a picture larger than the maximum size
 * (in KB) into a JPEG in the app's cache that is at most that size, lowering the quality and then
 * the dimensions. Only the custom gear (4, the one called) is known: it is that maximum.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

public class Luban {

    /** Decoding stops at this long side, to keep the bitmap in memory small. */
    private static final int MAX_DECODE_SIDE = 4096;

    private final Context context;
    private final File file;
    private int maxSize = 100;

    private Luban(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    /** The largest size of the result, in KB. */
    public Luban setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public Luban putGear(int gear) {
        return this;
    }

    public Observable<File> asObservable() {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws IOException {
                return compress();
            }
        });
    }

    /** Decodes through a stream of the file (under the host's JVM, decodeFile can't close its file). */
    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private File compress() throws IOException {
        long maxBytes = maxSize * 1024L;
        if (file.length() <= maxBytes) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        while (true) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            if (bytes.size() <= maxBytes || (bitmap.getWidth() < 2 && bitmap.getHeight() < 2)) {
                break;
            }
            if (quality > 30) {
                quality -= 20;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 3 / 4),
                        Math.max(1, bitmap.getHeight() * 3 / 4), true);
            }
        }
        File out = File.createTempFile("luban_", ".jpg", context.getCacheDir());
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out;
    }
}
