/*
 * A SeekBar drawn and measured with width and height swapped, so that it runs from 0 at the bottom
 * to max at the top. onMeasure measures with the specs swapped and then swaps the result. onDraw
 * rotates the canvas by -90 degrees and shifts it by the height. onSizeChanged passes the sizes
 * swapped to SeekBar. onTouchEvent maps the touch y directly to progress and calls the stored
 * listener for start and stop tracking.
 */
package com.samsung.samsungband.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

	/**
	 * Kept so that onTouchEvent can call start and stop tracking itself. It has to be set before
	 * the bar is touched, because onTouchEvent calls it without a null check.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The top edge (y = 0) gives max and the bottom gives 0. For example, max 100, height
			// 400 and y 100 give 100 - 25 = 75.
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			seekListener.onStartTrackingTouch(VerticalSeekBar.this);
			break;

		case MotionEvent.ACTION_UP:
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			seekListener.onStopTrackingTouch(VerticalSeekBar.this);
			break;

		case MotionEvent.ACTION_CANCEL:
			seekListener.onStopTrackingTouch(VerticalSeekBar.this);
			break;

		case MotionEvent.ACTION_MOVE:
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			break;

		}
		return true;
	}

	@Override
	public final void setOnSeekBarChangeListener(
			OnSeekBarChangeListener onSeekBarChangeListener) {
		seekListener = onSeekBarChangeListener;
		super.setOnSeekBarChangeListener(onSeekBarChangeListener);
	}

	@Override
	public final void setProgress(int progress) {
		super.setProgress(progress);
		// Runs the swapped-size onSizeChanged again with the current size after every progress
		// change, including those made by onTouchEvent.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

}
