/*
 * Loads a picture file and keeps it beside a precomputed mosaic copy of the same size. The mosaic
 * is drawn only inside a thick stroke along the finger's track. updateMatrix fits the picture into
 * the view and keeps the inverse, so touches map back to picture pixels; the track is stored,
 * drawn and saved in picture coordinates. setSrcPath must come first: until a picture loads,
 * nothing is drawn, touches go to View's default handling and save returns false. save draws the
 * same layers into a bitmap of the picture's size and records the file path for getOutPath.
 */
package com.dalnovex.greendog.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows a picture and paints a mosaic over it where the finger goes. save() writes the picture
 * with its mosaic as a JPEG, whose path getOutPath() gives.
 */
public class MosaicView extends View {
    /** 马赛克效果: GRID = square cells of one colour each. */
    public enum Effect {
        GRID
    }

    /** 涂抹方式: PATH = along the finger's track. */
    public enum Mode {
        PATH
    }

    private static final int MAX_SIZE = 1600;
    /**
     * Gives about 40 cells along the picture's longer side; see makeMosaic.
     */
    private static final int GRID_COUNT = 40;

    private Effect mEffect = Effect.GRID;
    private Mode mMode = Mode.PATH;
    private Bitmap mSrcBitmap;
    /**
     * Rebuilt whenever the picture or effect changes, so drawing only clips and copies it.
     */
    private Bitmap mMosaicBitmap;
    private final Path mTouchPath = new Path();
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private String mOutPath;

    public MosaicView(Context context) {
        super(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEffect(Effect effect) {
        mEffect = effect;
        if (mSrcBitmap != null) {
            mMosaicBitmap = makeMosaic(mSrcBitmap);
            invalidate();
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Loads the picture (scaled down to at most MAX_SIZE pixels a side) and clears earlier strokes.
     */
    public void setSrcPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until both sides fit within MAX_SIZE, e.g. 4000x3000 needs
        // sample 4, giving about 1000x750. An unreadable file reports negative sizes, so sample
        // stays 1 and the decode below gives null.
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The copy gives a mutable ARGB_8888 bitmap, whatever config the decoder chose.
        mSrcBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mMosaicBitmap = mSrcBitmap == null ? null : makeMosaic(mSrcBitmap);
        // Strokes from an earlier picture are cleared, since their coordinates belong to that
        // picture.
        mTouchPath.reset();
        if (mSrcBitmap != null) {
            mPathPaint.setStyle(Paint.Style.STROKE);
            mPathPaint.setStrokeJoin(Paint.Join.ROUND);
            mPathPaint.setStrokeCap(Paint.Cap.ROUND);
            // The stroke is a twelfth of the longer side in picture pixels, e.g. 125 for a
            // 1500-wide picture, so it keeps the same size relative to the picture at any display
            // scale.
            mPathPaint.setStrokeWidth(Math.max(mSrcBitmap.getWidth(), mSrcBitmap.getHeight()) / 12f);
        }
        // Runs even when the load failed, so the matrix goes back to identity.
        updateMatrix();
        invalidate();
    }

    /**
     * GRID: each cell takes the colour of the pixel at its centre.
     */
    private Bitmap makeMosaic(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        // Cells are square and at least 4 px wide. For example, 1000x750 gives 1000/40 = 25 px, so
        // 40 by 30 cells. Where a side is not a multiple of the cell size, the edge cells are cut
        // short.
        int cell = Math.max(4, Math.max(width, height) / GRID_COUNT);
        Bitmap mosaic = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mosaic);
        Paint paint = new Paint();
        for (int top = 0; top < height; top += cell) {
            for (int left = 0; left < width; left += cell) {
                int right = Math.min(width, left + cell);
                int bottom = Math.min(height, top + cell);
                // A cut-off edge cell takes its centre from its clipped bounds, so the sampled
                // pixel always lies inside the picture.
                paint.setColor(src.getPixel((left + right) / 2, (top + bottom) / 2));
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
        return mosaic;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /**
     * Fits the picture into the view, centred.
     */
    private void updateMatrix() {
        mMatrix.reset();
        // Before layout, or without a picture, the matrix stays identity.
        if (mSrcBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio. For a 1000x750 picture in a 1080x1920 view, the scale
            // is min(1.08, 2.56) = 1.08, giving a height of 810, shifted (1920 - 810) / 2 = 555 px
            // down.
            mMatrix.setRectToRect(new RectF(0, 0, mSrcBitmap.getWidth(), mSrcBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // onTouchEvent uses the inverse to map touch points back into picture pixels.
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSrcBitmap == null) {
            return;
        }
        canvas.save();
        // After concat, drawMosaic works in picture pixels, just as it does in save.
        canvas.concat(mMatrix);
        drawMosaic(canvas);
        canvas.restore();
    }

    /**
     * Draws the picture and, inside the stroked track, the mosaic (in picture coordinates).
     */
    private void drawMosaic(Canvas canvas) {
        canvas.drawBitmap(mSrcBitmap, 0, 0, null);
        if (!mTouchPath.isEmpty()) {
            Path area = new Path();
            // getFillPath turns the stroked track into a filled outline using the paint's width,
            // caps and joins; clipPath then uses that outline as the mosaic's area.
            mPathPaint.getFillPath(mTouchPath, area);
            canvas.save();
            canvas.clipPath(area);
            canvas.drawBitmap(mMosaicBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSrcBitmap == null || mMode != Mode.PATH) {
            return super.onTouchEvent(event);
        }
        float[] point = {event.getX(), event.getY()};
        // Converts the screen point to a picture point, so the track stays on the same pixels if
        // the view is resized.
        mInverse.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchPath.moveTo(point[0], point[1]);
                // a single tap leaves a dot
                mTouchPath.lineTo(point[0] + 0.1f, point[1] + 0.1f);
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchPath.lineTo(point[0], point[1]);
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the ACTION_MOVE events coming after the down event.
        return true;
    }

    /**
     * Writes the picture with its mosaic to a new JPEG in the app's cache. False when there is no
     * picture or the file can't be written.
     */
    public boolean save() {
        if (mSrcBitmap == null) {
            return false;
        }
        Bitmap out = Bitmap.createBitmap(mSrcBitmap.getWidth(), mSrcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawMosaic(new Canvas(out));
        // Uses the external cache when it is available, otherwise the internal one.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        // The timestamp in the name gives each save a new file; earlier files are left in place.
        File file = new File(dir, "mosaic_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (!out.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                return false;
            }
            // mOutPath changes only on success, so after a failed save getOutPath still gives the
            // last good file, or null.
            mOutPath = file.getAbsolutePath();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The temporary bitmap is recycled on every path, after compress has finished with it.
            out.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // already written or failed above
                }
            }
        }
    }

    public String getOutPath() {
        return mOutPath;
    }
}
