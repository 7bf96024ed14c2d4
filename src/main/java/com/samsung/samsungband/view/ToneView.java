/*
 * A seven-band equalizer of vertical sliders, each holding a value from -6 to +6. onSizeChanged
 * lays out fixed dp positions: the column x from POSITIONS, the track from 28 to 215 dp, and each
 * thumb's y from its value. Dragging a thumb or its column updates thumbY and progressArray on
 * each move and redraws. The listener hears the selected band's value only on up or cancel.
 * setProgress sets a band from code without notifying.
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

public class ToneView extends View {

	/**
	 * Column x centers in dp. onSizeChanged multiplies them by density.
	 */
	private static final int[] POSITIONS = new int[] { 49, 82, 115, 148, 181,
			215, 249 };

	private Bitmap trackOnBitmap;
	private Bitmap trackOffBitmap;
	private Bitmap thumbBitmap;
	private float density;
	private float baseDensity;
	private float[] thumbX = new float[7];
	private float[] thumbY = new float[7];
	private float trackTop;
	private float trackLength;
	private float trackBottom;
	/**
	 * Band values from -6 to 6. A value of 6 sits at trackTop and -6 at trackBottom.
	 */
	private float[] progressArray = new float[7];
	private OnValueChangedListener progressListener;
	private RectF trackOnRect;
	private RectF trackOffRect;
	private RectF thumbRect;
	private int selectedIndex;
	private float thumbRadius;
	/**
	 * Value units per pixel of track, set to 12 / trackLength in onSizeChanged and 1 until then.
	 * For example, density 2 gives a track from 56 to 430 px, so the length is 374 and scale is
	 * 12/374. A value of 0 then sits at y = 56 + 6 * 374 / 12 = 243.
	 */
	private float scale = 1;

	public ToneView(Context context) {
		super(context);
		initData();
	}

	public ToneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	public ToneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData();
	}

	/**
	 * Returns the first band, checked from 0 to 6, whose thumb is within 24 dp of the touch or
	 * whose column contains it. A column reaches 24 dp either side and lies strictly between
	 * trackTop and trackBottom. Columns are about 33 dp apart, so neighbouring areas overlap and
	 * the lower index wins. Returns -1 when no band matches.
	 */
	private int findTouchedIndex(MotionEvent event) {
		for (int i = 0; i < thumbX.length; i++) {

			if (isTouchingThumb(thumbX[i], thumbY[i], event)
					|| isTouchingTrack(thumbX[i], event)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Draws a 3 dp wide strip of the first nine-patch over the whole track. It overlays the second
	 * nine-patch from the thumb down to trackBottom, then draws the thumb, 12 dp across, centered
	 * on it.
	 */
	private void drawProgressBitmap(int index, Canvas canvas, Paint paint) {

		ConsoleLogger.info("ToneView", "drawProgressBmp, mProgressArray["
				+ index + "] = " + progressArray[index]);

		trackOnRect.set(thumbX[index] - (float) (density * 1.5), trackTop,
				thumbX[index] + (float) (density * 1.5), trackBottom);
		NinePatch onPatch = new NinePatch(trackOnBitmap,
				trackOnBitmap.getNinePatchChunk(), "");
		onPatch.draw(canvas, trackOnRect);

		trackOffRect.set(thumbX[index] - (float) (density * 1.5),
				thumbY[index], thumbX[index] + (float) (density * 1.5),
				trackBottom);
		NinePatch offPatch = new NinePatch(trackOffBitmap,
				trackOffBitmap.getNinePatchChunk(), "");
		offPatch.draw(canvas, trackOffRect);

		thumbRect.set(thumbX[index] - thumbRadius, thumbY[index] - thumbRadius,
				thumbX[index] + thumbRadius, thumbY[index] + thumbRadius);
		canvas.drawBitmap(thumbBitmap, null, thumbRect, paint);
	}

	private boolean isTouchingThumb(float x, float y, MotionEvent event) {
		double dist = Math.hypot(x - event.getX(), y - event.getY());
		return dist < AppTools.dpToPx(getContext(), 24.0f);
	}

	private boolean isTouchingTrack(float x, MotionEvent event) {
		return x + AppTools.dpToPx(getContext(), 24.0f) > event.getX()
				&& x - AppTools.dpToPx(getContext(), 24.0f) < event.getX()
				&& trackBottom > event.getY() && trackTop < event.getY();
	}

	/**
	 * Only loads the bitmaps. Thumb positions stay zero until onSizeChanged runs.
	 */
	private void initData() {
		ConsoleLogger.info("ToneView", "initData");
		selectedIndex = -1;

		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.common_switch_thumb_on_3);
		thumbRect = new RectF();

		trackOnRect = new RectF();
		trackOnBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.eq_controller_bg_02);

		trackOffRect = new RectF();
		trackOffBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.eq_controller_bg_02_p);
	}

	private void notifyProgress() {
		if (progressListener != null && selectedIndex != -1) {
			progressListener.onValueChanged(selectedIndex,
					progressArray[selectedIndex]);
		}
	}

	public void recycleThumb() {
		if (thumbBitmap != null) {
			if (!thumbBitmap.isRecycled()) {
				thumbBitmap.recycle();
				thumbBitmap = null;
			}
		}
	}

	/**
	 * Clamps to -6..6 and moves the thumb, so 8 is stored as 6 and placed at trackTop. Before the
	 * first onSizeChanged, scale is 1 and trackTop is 0, so the y is provisional, and
	 * onSizeChanged recomputes it from the stored value. An index of 7 or more is ignored. The
	 * listener is not called.
	 */
	public void setProgress(int index, float progress) {

		if (index < 7) {
			if (progress > 6.0f) {
				progressArray[index] = 6.0f;
			} else if (progress < -6.0f) {
				progressArray[index] = -6.0f;
			} else {
				progressArray[index] = progress;
			}

			// With density 2 (scale 12/374), a value of -3 gives offset 9 * 374 / 12 = 280.5, so y
			// = 56 + 280.5 = 336.5.
			float offset = (6 - progressArray[index]) / scale;
			thumbY[index] = trackTop + offset;

			ConsoleLogger.info("ToneView", "index:" + index + " progress:"
					+ progressArray[index] + " location:" + thumbY[index]);
			invalidate();
		}
	}

	// return progress values of 7 bands.
	public float[] getProgressArray() {
		return progressArray.clone();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		ConsoleLogger.info("ToneView", "onDraw");

		super.onDraw(canvas);

		Paint paint = new Paint();
		for (int i = 0; i < 7; i++) {
			drawProgressBitmap(i, canvas, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		ConsoleLogger.info("ToneView", "onSizeChanged");
		// Positions depend only on density. The new w and h are not used.
		density = getResources().getDisplayMetrics().density;
		baseDensity = density;

		trackBottom = density * 215.0f;
		trackTop = density * 28.0f;

		thumbRadius = 12.0f * density / 2.0f;

		trackLength = trackBottom - trackTop;
		scale = 12.0f / trackLength;

		for (int i = 0; i < thumbX.length; i++) {
			thumbX[i] = baseDensity * POSITIONS[i];
			thumbY[i] = trackTop + ((6.0f - progressArray[i]) / scale);
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A DOWN outside every band returns false, so the later events of that gesture are not
			// sent to this view.
			selectedIndex = findTouchedIndex(event);
			if (selectedIndex != -1) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reports the last selected band once per gesture. notifyProgress does nothing while
			// selectedIndex is -1.
			notifyProgress();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (selectedIndex != -1) {
				float y = event.getY();

				// Clamps y to the track, then converts it back with value = 6 - (y - trackTop) *
				// scale. So y at trackBottom gives -6, and y at the track's middle gives 0.
				if (y > trackBottom) {
					thumbY[selectedIndex] = trackBottom;
				} else if (y < trackTop) {
					thumbY[selectedIndex] = trackTop;
				} else {
					thumbY[selectedIndex] = y;
				}

				progressArray[selectedIndex] = 6.0f
						- (thumbY[selectedIndex] - trackTop) * scale;
				invalidate();
				return true;
			}
			break;
		}
		return false;
	}

	public void setProgressUpdateListener(OnValueChangedListener listener) {
		progressListener = listener;
	}

}
