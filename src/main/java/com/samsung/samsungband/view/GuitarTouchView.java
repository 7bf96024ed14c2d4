/*
 * Splits the view into a grid of six columns and five rows of touch zones, separated by margin
 * gaps, and reports the 1-based column and row to the listener when a finger lands in a zone or a
 * moving finger enters a different zone. Zone bounds are scaled in onSizeChanged from a 480 by 800
 * reference layout, so touches before the first size change match no zone. While band mode is
 * disabled, onTouchEvent returns true without handling anything.
 */
package com.samsung.samsungband.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GuitarTouchView extends View {

	/**
	 * Pointer count seen at the last move, used to tell a lifted finger from a zone change.
	 */
	private int pointerCount;
	/**
	 * Zone last reported or synced; a move notifies only when the zone differs from it.
	 */
	private int activeXZone;
	private int activeYZone;
	private float xZone0Start, xZone0End, xZone1Start, xZone1End, xZone2Start, xZone2End, xZone3Start,
			xZone3End, xZone4Start, xZone4End, xZone5Start, xZone5End;
	private float yZone0Start, yZone0End, yZone1Start, yZone1End, yZone2Start, yZone2End,
			yZone3Start, yZone3End, yZone4Start, yZone4End;
	private GuitarTouchListener touchListener = null;
	private boolean bandEnabled = true;

	private float xMargin;

	public GuitarTouchView(final Context context) {
		super(context);
	}

	public GuitarTouchView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public GuitarTouchView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Bounds are strict, so margins and exact edges return -1. Example: width 480 gives column
	 * width 80 and margin 10, so column 1 spans 10 to 70 and column 2 spans 90 to 150.
	 */
	private int getXZone(final float x) {
		if (x > xZone0Start && x < xZone0End) {
			return 1;
		} else if (x > xZone1Start && x < xZone1End) {
			return 2;
		} else if (x > xZone2Start && x < xZone2End) {
			return 3;
		} else if (x > xZone3Start && x < xZone3End) {
			return 4;
		} else if (x > xZone4Start && x < xZone4End) {
			return 5;
		} else if (x > xZone5Start && x < xZone5End) {
			return 6;
		}

		return -1;
	}

	private void updateZones(final int width, final int height) {
		// Rows scale with height. Example: height 1600 gives ratio 2, so row 1 spans 24 to 282.
		float currentScaleRatio = height * 1.0f / STANDARD_SCREEN_HEIGHT;

		yZone0Start = ZONE0_START * currentScaleRatio;
		yZone0End = ZONE0_END * currentScaleRatio;
		yZone1Start = ZONE1_START * currentScaleRatio;
		yZone1End = ZONE1_END * currentScaleRatio;
		yZone2Start = ZONE2_START * currentScaleRatio;
		yZone2End = ZONE2_END * currentScaleRatio;
		yZone3Start = ZONE3_START * currentScaleRatio;
		yZone3End = ZONE3_END * currentScaleRatio;
		yZone4Start = ZONE4_START * currentScaleRatio;
		yZone4End = ZONE4_END * currentScaleRatio;

		currentScaleRatio = width * 1.0f / STANDARD_SCREEN_WIDTH;
		xMargin = MARGIN * currentScaleRatio;
		// Columns are equal sixths of the width, each inset by the scaled margin on both sides.
		float xZoneWidth = width * 1.0f / 6;

		xZone0Start = 0 * xZoneWidth + xMargin;
		xZone0End = 1 * xZoneWidth - xMargin;
		xZone1Start = 1 * xZoneWidth + xMargin;
		xZone1End = 2 * xZoneWidth - xMargin;
		xZone2Start = 2 * xZoneWidth + xMargin;
		xZone2End = 3 * xZoneWidth - xMargin;
		xZone3Start = 3 * xZoneWidth + xMargin;
		xZone3End = 4 * xZoneWidth - xMargin;
		xZone4Start = 4 * xZoneWidth + xMargin;
		xZone4End = 5 * xZoneWidth - xMargin;
		xZone5Start = 5 * xZoneWidth + xMargin;
		xZone5End = 6 * xZoneWidth - xMargin;
	}

	private void handleDown(final MotionEvent event) {
		activeXZone = getXZone(event.getX());
		activeYZone = getYZone(event.getY());
		if (activeXZone != -1 && activeYZone != -1) {
			touchListener.onZoneTouched(activeXZone, activeYZone);
		}
	}

	private int getYZone(final float y) {

		if (y > yZone0Start && y < yZone0End) {
			return 1;
		} else if (y > yZone1Start && y < yZone1End) {
			return 2;
		} else if (y > yZone2Start && y < yZone2End) {
			return 3;
		} else if (y > yZone3Start && y < yZone3End) {
			return 4;
		} else if (y > yZone4Start && y < yZone4End) {
			return 5;
		}

		return -1;
	}

	/**
	 * Only the last pointer's position is checked. When the pointer count dropped, the active zone
	 * is resynced silently so lifting a finger fires nothing; otherwise a change of zone notifies,
	 * while moving into a gap only updates the active zone so re-entering a zone fires again.
	 */
	private void handleMove(final MotionEvent event) {
		int lastPointerIndex = event.getPointerCount() - 1;
		final int lastXZone = getXZone(event.getX(lastPointerIndex));
		final int lastYZone = getYZone(event.getY(lastPointerIndex));

		if (pointerCount > event.getPointerCount()) {
			pointerCount = event.getPointerCount();
			activeXZone = lastXZone;
			activeYZone = lastYZone;
		} else {
			pointerCount = event.getPointerCount();
			if (activeXZone != lastXZone || activeYZone != lastYZone) {
				activeXZone = lastXZone;
				activeYZone = lastYZone;
				if (activeXZone != -1 && activeYZone != -1) {
					touchListener.onZoneTouched(activeXZone, activeYZone);
				}
			}
		}

	}

	/**
	 * Uses the action index, the finger that just went down, not the last pointer.
	 */
	private void handlePointerDown(final MotionEvent event) {
		int lastPointerIndex = event.getActionIndex();
		activeXZone = getXZone(event.getX(lastPointerIndex));
		activeYZone = getYZone(event.getY(lastPointerIndex));
		if (activeXZone != -1 && activeYZone != -1) {
			touchListener.onZoneTouched(activeXZone, activeYZone);
		}
	}

	/**
	 * Reference screen size in pixels the zone constants are laid out for.
	 */
	private static final int STANDARD_SCREEN_HEIGHT = 800;
	private static final int STANDARD_SCREEN_WIDTH = 480;

	private static final int MARGIN = 10;

	private static final int ZONE0_START = 12;
	private static final int ZONE0_END = 141;

	private static final int ZONE1_START = 156;
	private static final int ZONE1_END = 286;

	private static final int ZONE2_START = 301;
	private static final int ZONE2_END = 430;

	private static final int ZONE3_START = 445;
	private static final int ZONE3_END = 562;

	private static final int ZONE4_START = 577;
	private static final int ZONE4_END = 800;

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		updateZones(w, h);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean enabled = true;
		if (bandEnabled) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					handleDown(event);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					handlePointerDown(event);
					break;
				case MotionEvent.ACTION_MOVE:
					handleMove(event);
					break;
				// Up, pointer-up and cancel return false.
				default:
					enabled = false;
			}
		}

		return enabled;
	}

	public void setBandEnable(final boolean enabled) {
		bandEnabled = enabled;
	}

	public void setGuitarTouchListener(final GuitarTouchListener listener) {
		touchListener = listener;
	}
}
