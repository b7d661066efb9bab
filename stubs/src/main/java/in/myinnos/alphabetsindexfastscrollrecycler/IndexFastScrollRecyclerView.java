/*
 * Stand-in for the alphabet index fast-scroll RecyclerView (not served here): a RecyclerView with
 * an index bar at its right edge listing the sections of its adapter (a SectionIndexer). Touching
 * a letter scrolls to that section and shows the letter large in the middle while touched.
 * Sizes set in dp (bar width, margin, corner radius, preview padding) and sp (text size).
 */
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barWidth;
    private float barMargin;
    private float cornerRadius;
    private float previewPadding;
    private int barColor = Color.BLACK;
    private float barAlpha = 0.6f;
    private int touchedSection = -1;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Reads no XML attributes, so the sizes, colours and alpha come only from the defaults set
     * here and from the setters below. The library's view also takes them from its layout
     * attributes.
     */
    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        barWidth = 20 * density;
        barMargin = 5 * density;
        cornerRadius = 5 * density;
        previewPadding = 5 * density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        previewPaint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    public void setIndexTextSize(int sp) {
        textPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void setIndexBarColor(String color) {
        barColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarCornerRadius(int dp) {
        cornerRadius = dp * density;
        invalidate();
    }

    /** The opacity of the bar's background, 0 (none) to 1. */
    public void setIndexBarTransparentValue(float value) {
        barAlpha = value;
        invalidate();
    }

    public void setIndexbarMargin(float dp) {
        barMargin = dp * density;
        invalidate();
    }

    public void setIndexbarWidth(float dp) {
        barWidth = dp * density;
        invalidate();
    }

    public void setPreviewPadding(int dp) {
        previewPadding = dp * density;
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    private Object[] sections() {
        Object[] sections = getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : null;
        return sections == null ? new Object[0] : sections;
    }

    private RectF barRect() {
        return new RectF(getWidth() - barMargin - barWidth, barMargin, getWidth() - barMargin, getHeight() - barMargin);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections.length == 0) {
            return;
        }
        RectF bar = barRect();
        barPaint.setColor(barColor);
        barPaint.setAlpha((int) (255 * barAlpha));
        canvas.drawRoundRect(bar, cornerRadius, cornerRadius, barPaint);
        float step = bar.height() / sections.length;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), bar.centerX(), bar.top + step * (i + 0.5f) + baseline, textPaint);
        }
        if (touchedSection >= 0 && touchedSection < sections.length) {
            Paint previewText = new Paint(textPaint);
            previewText.setColor(Color.WHITE);
            previewText.setTextSize(textPaint.getTextSize() * 3);
            float half = previewText.getTextSize() / 2 + previewPadding;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawRoundRect(new RectF(cx - half, cy - half, cx + half, cy + half), cornerRadius, cornerRadius, previewPaint);
            Paint.FontMetrics big = previewText.getFontMetrics();
            canvas.drawText(String.valueOf(sections[touchedSection]), cx, cy - (big.ascent + big.descent) / 2f, previewText);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && sections().length > 0
                && barRect().contains(e.getX(), e.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && !(sections().length > 0 && barRect().contains(e.getX(), e.getY()))) {
            return super.onTouchEvent(e);
        }
        if (action == MotionEvent.ACTION_DOWN || (touchedSection >= 0 && action == MotionEvent.ACTION_MOVE)) {
            scrollToSection(e.getY());
            return true;
        }
        if (touchedSection >= 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            touchedSection = -1;
            invalidate();
            return true;
        }
        return super.onTouchEvent(e);
    }

    private void scrollToSection(float y) {
        Object[] sections = sections();
        RectF bar = barRect();
        int section = (int) ((y - bar.top) / (bar.height() / sections.length));
        touchedSection = Math.max(0, Math.min(sections.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(touchedSection);
        if (position >= 0) {
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
        }
        invalidate();
    }
}
