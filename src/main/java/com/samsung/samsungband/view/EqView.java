/*
 * Draws five vertical equalizer bars, each with a thumb, and lets the user drag a thumb to set
 * that bar's value between -6 and 6. onSizeChanged computes the track limits, scale factor and bar
 * positions from screen density; setProgress and touch moves both convert between value and y with
 * the same linear mapping. ACTION_DOWN picks the touched bar, ACTION_MOVE moves its thumb and
 * updates its value, and ACTION_UP or ACTION_CANCEL reports the selected index and value to the
 * listener. Bitmaps are decoded once in initData and drawn each frame in onDraw.
 */
package com.samsung.samsungband.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;

public class EqView extends View {
    private Bitmap thumbBitmap;
    /**
     * Reused by drawBar for each bar instead of allocating per draw.
     */
    private RectF thumbRect;
    private float thumbRadius;

    private Bitmap progressBitmap;
    private Bitmap progressPressedBitmap;

    private RectF progressRect;
    private RectF progressPressedRect;

    /**
     * Pixel y of the track's bottom (value -6) and top (value 6), set in onSizeChanged.
     */
    private float bottomLimit;
    private float topLimit;
    private float trackLength;
    /**
     * Value units per pixel of track, 12 / trackLength; stays 1 until the first size change.
     */
    private float scaleFactor = 1.0f;

    /**
     * Both hold the display density, the pixels per dp.
     */
    private float dp, density;
    /**
     * Index of the bar being dragged, or -1 when none is selected.
     */
    private int selectedIndex;
    /**
     * Pixel centers of each bar's thumb; barY moves with the value.
     */
    private float[] barX = new float[5];
    private float[] barY = new float[5];
    private float[] progressArray = new float[5];
    /**
     * Horizontal bar centers in dp, 44 dp apart.
     */
    private static final int[] barXOffsets = new int[] {49, 93, 137, 181, 225};
    private OnProgressUpdateListener progressListener;

    /**
     * Instantiates a new view.
     * 
     * @param context the context
     */
    public EqView(final Context context) {
        super(context);
        initData();
    }

    public EqView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    /**
     * Instantiates a new view.
     * 
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public EqView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    /**
     * Returns the lowest index whose thumb lies within 24 dp of the touch or whose 48 dp wide
     * column contains it; neighboring columns overlap by 4 dp, and the lower index wins there.
     */
    private int findTouchedBar(final MotionEvent event) {
        for (int i = 0; i < 5; i++) {
            if (isTouchingThumb(barX[i], barY[i], event) || isInBarColumn(barX[i], event)) { return i; }
        }
        return -1;
    }

    private void drawBar(final int index, final Canvas canvas, final Paint paint) {
        ConsoleLogger.info("EqView", "drawProgressBmp, mProgressArray[" + index
                + "] = " + progressArray[index]);
        // Each bar is 3 dp wide, 1.5 dp each side of its center.
        float left = barX[index] - (float) (dp * 1.5);
        float top = topLimit;
        float right = barX[index] + (float) (dp * 1.5);
        float bottom = bottomLimit;

        progressRect.set(left, top, right, bottom);
        // The full-height background is drawn first, then the pressed image from the thumb down to
        // the bottom, then the thumb on top.
        NinePatch nPatch = new NinePatch(progressBitmap, progressBitmap.getNinePatchChunk(), "");
        nPatch.draw(canvas, progressRect);

        top = barY[index];
        progressPressedRect.set(left, top, right, bottom);
        nPatch = new NinePatch(progressPressedBitmap, progressPressedBitmap.getNinePatchChunk(), "");
        nPatch.draw(canvas, progressPressedRect);

        thumbRect.set(barX[index] - thumbRadius, barY[index] - thumbRadius, barX[index]
                + thumbRadius, barY[index] + thumbRadius);
        canvas.drawBitmap(thumbBitmap, null, thumbRect, paint);
    }

    private boolean isInBarColumn(final float location, final MotionEvent event) {
        if ((location + AppTools.dpToPx(getContext(), 24.0F)) > event.getX()
                && (location - AppTools.dpToPx(getContext(), 24.0F)) < event.getX()
                && bottomLimit > event.getY() && topLimit < event.getY()) { return true; }

        return false;
    }

    private boolean isTouchingThumb(final float x, final float y,
            final MotionEvent event) {
        // Straight-line distance from thumb center to touch point.
        double dist = Math.hypot(x - event.getX(), y - event.getY());
        if (dist < AppTools.dpToPx(getContext(), 24.0F)) { return true; }
        return false;
    }

    private void initData() {
        ConsoleLogger.info("EqView", "initData");

        selectedIndex = -1;

        thumbBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.common_switch_thumb_on_3);
        thumbRect = new RectF();

        progressPressedRect = new RectF();
        progressPressedBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.eq_controller_bg_02_p);
        progressRect = new RectF();
        progressBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.eq_controller_bg_02);
    }

    private void notifyProgressChanged() {
        // Nothing is reported when the gesture did not start on a bar.
        if (progressListener != null && selectedIndex != -1) {
            progressListener.onProgressUpdated(selectedIndex, progressArray[selectedIndex]);
        }
    }

    // release memory
    public void releaseThumb() {
        // Only recycles once; the field is nulled after recycling.
        if (thumbBitmap != null && !(thumbBitmap.isRecycled())) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
    }

    /**
     * Update the eq value of specific frequency.
     * 
     * @param index the index of seek bar
     * @param progress the value of seek bar
     */
    public void setProgress(final int index, final float progress) {
        // Values are clamped to -6..6. Example: density 2 gives top 56 and track 374, so 0 maps to
        // 56 + 6 × 374 / 12 = 243, the middle, and 6 maps to the top.
        if (index < 5) {

            if (progress > 6) {
                progressArray[index] = 6;
            } else if (progress < -6) {
                progressArray[index] = -6;
            } else {
                progressArray[index] = progress;
            }

            barY[index] = topLimit + (6 - progressArray[index]) / scaleFactor;

            ConsoleLogger.info("EqView", "index:" + index + " progress:"
                    + progressArray[index] + " location:" + barY[index]);
            invalidate();
        }
    }

    /**
     * @return all value of latest eq setting.
     */
    public float[] getProgressArray() {
        // A copy, so callers cannot change the view's values.
        return progressArray.clone();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        ConsoleLogger.info("EqView", "onDraw");
        super.onDraw(canvas);

        Paint paint = new Paint();

        for (int i = 0; i < 5; i++) {
            drawBar(i, canvas, paint);
        }

    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
            final int oldh) {
        ConsoleLogger.info("EqView", "onSizeChanged");
        density = getResources().getDisplayMetrics().density;
        dp = density;

        // Track limits in dp: 28 at the top, 215 at the bottom.
        bottomLimit = 215 * dp;
        topLimit = 28 * dp;

        // Thumb diameter is 12 dp.
        thumbRadius = 12 * dp / 2;

        trackLength = bottomLimit - topLimit;
        scaleFactor = 12 / trackLength;
        for (int i = 0; i < 5; i++) {
            barX[i] = barXOffsets[i] * density;
            // Recomputing every barY here keeps values set before the first layout.
            barY[i] = topLimit + (6 - progressArray[i]) / scaleFactor;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (selectedIndex != -1) {
                    float tempY = ev.getY();

                    if (tempY > bottomLimit) {
                        barY[selectedIndex] = bottomLimit;
                    } else if (tempY < topLimit) {
                        barY[selectedIndex] = topLimit;
                    } else {
                        barY[selectedIndex] = tempY;
                    }

                    // Inverse of the setProgress mapping: the top gives 6, the bottom 6 - 12 = -6.
                    progressArray[selectedIndex] = 6 - (barY[selectedIndex] - topLimit)
                            * scaleFactor;

                    invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                selectedIndex = findTouchedBar(ev);
                // Returning false on a miss means the framework sends no further events of that
                // gesture here.
                if (selectedIndex != -1) { return true; }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // selectedIndex is not cleared, so the next ACTION_DOWN's hit test decides the
                // bar.
                notifyProgressChanged();
                return true;

            default:
                break;
        }
        return false;

    }

    /**
     * Sets the listener notified when a bar is released.
     * 
     * @param l the callback
     */
    public void setProgressUpdateListener(final OnProgressUpdateListener l) {
        progressListener = l;
    }
}
