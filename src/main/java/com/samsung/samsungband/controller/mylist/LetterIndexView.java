/*
 * Touchable strip of index letters taken from string-array resources; it draws only the first
 * character of each entry of currentList. dispatchTouchEvent maps the touch y onto currentList.
 * Each time the mapped entry changes, it reports that entry's first char to the
 * LetterChangeListener, stores the position in selectedIndex and redraws. onDraw highlights that
 * position and shades the strip while pressed is true; release or cancel clears both.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Same strip as KoreanIndexView, but driven by currentList, which every constructor sets to
 * openList.
 */
public class LetterIndexView extends View {

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and makes onDraw shade the
     * background.
     */
    private boolean pressed = false;

    /**
     * Both the touch mapping and the drawing read this list, so its entry count sets the band
     * height and the touch positions alike.
     */
    private ArrayList currentList = null;
    private ArrayList openList = null;
    private ArrayList closeList = null;

    private LetterChangeListener listener;
    /**
     * -1 when nothing is highlighted.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();

    public void setOnTouchingLetterChangedListener(LetterChangeListener l) {
	listener = l;
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	openList = new ArrayList();
	closeList = new ArrayList();
	openList.addAll(Arrays.asList(getResources().getStringArray(
		R.array.letter_open_korea)));
	closeList.addAll(Arrays.asList(getResources().getStringArray(
		R.array.letter_close_korea)));
	currentList = openList;
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
	super(context, attrs);
	openList = new ArrayList();
	closeList = new ArrayList();
	openList.addAll(Arrays.asList(getResources().getStringArray(
		R.array.letter_open_korea)));
	closeList.addAll(Arrays.asList(getResources().getStringArray(
		R.array.letter_close_korea)));
	currentList = openList;
    }

    /**
     * This constructor loads the same lists as the others and starts with openList.
     */
    public LetterIndexView(Context context) {
	this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
	final int action = event.getAction();
	final float y = event.getY();
	final int oldSelected = selectedIndex;
	// Example: height 560, 28 entries and y 50 give 50/560*28 = 2.5, so entry 2, and the first
	// char of that entry goes to the listener.
	final int c = (int) (y / getHeight() * currentList.size());
	LetterChangeListener listener = this.listener;
	switch (action) {
	case MotionEvent.ACTION_DOWN:
	    pressed = true;
	    // Callbacks fire only when the mapped entry differs from the last one, so sliding within
	    // one band reports once.
	    if (oldSelected != c && listener != null) {
		if (c >= 0 && c < currentList.size()) {
		    listener.onLetterChanged(((String) currentList.get(c)).charAt(0));
		    selectedIndex = c;
		    invalidate();
		}
	    }
	    break;
	case MotionEvent.ACTION_MOVE:

	    if (oldSelected != c && listener != null) {
		if (c >= 0 && c < currentList.size()) {
		    listener.onLetterChanged(((String) currentList.get(c)).charAt(0));
		    selectedIndex = c;
		    invalidate();
		}
	    }
	    break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_CANCEL:
	    pressed = false;
	    selectedIndex = -1;
	    invalidate();
	    break;
	}
	return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	if (pressed) {
	    canvas.drawColor(Color.parseColor("#40000000"));
	}
	int height = getHeight();
	int width = getWidth();
	// Integer division: with height 560 and 28 entries each band is 20 px, with baselines at 20,
	// 40 and onward.
	int singleHeight = height / currentList.size();
	for (int i = 0; i < currentList.size(); i++) {
	    paint.setColor(Color.WHITE);
	    paint.setTypeface(Typeface.DEFAULT_BOLD);
	    paint.setAntiAlias(true);
	    paint.setTextSize(AppTools.dpToPx(getContext(), 14.0F));
	    if (i == selectedIndex) {
		paint.setColor(Color.parseColor("#3399ff"));
		paint.setFakeBoldText(true);
	    }
	    // Centres the single character by subtracting half its measured width from the middle of
	    // the view.
	    double xPos = width / 2
		    - paint.measureText(String.valueOf(((String) currentList.get(i))
			    .charAt(0))) / 2;
	    canvas.drawText(String.valueOf(((String) currentList.get(i)).charAt(0)),
		    (float) xPos, singleHeight * i + singleHeight, paint);
	    paint.reset();
	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	return super.onTouchEvent(event);
    }
}
