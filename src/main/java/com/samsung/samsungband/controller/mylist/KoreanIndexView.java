/*
 * Vertical strip of index entries loaded from the korea_index string array, drawn evenly spaced;
 * it reports the first character of the touched entry to a LetterSelectListener.
 * dispatchTouchEvent turns the finger's y into an entry position, calls the listener only when
 * that position changes, and stores it in selectedIndex. onDraw reads selectedIndex and pressed to
 * highlight the entry and shade the background.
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

public class KoreanIndexView extends View {

    private ArrayList indexList = null;

    LetterSelectListener listener;

    public void setOnTouchingKoreanChangedListener(LetterSelectListener l) {
	listener = l;
    }

    /**
     * -1 means nothing is selected; it is reset on release, so pressing the same entry again fires
     * the listener again.
     */
    int selectedIndex = -1;

    Paint paint = new Paint();

    private boolean pressed = false;

    public KoreanIndexView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	indexList = new ArrayList();
	indexList
		.addAll(Arrays.asList(getResources().getStringArray(
			R.array.korea_index)));
    }

    public KoreanIndexView(Context context, AttributeSet attrs) {
	super(context, attrs);
	indexList = new ArrayList();
	indexList
		.addAll(Arrays.asList(getResources().getStringArray(
			R.array.korea_index)));
    }

    public KoreanIndexView(Context context) {
	super(context);
	indexList = new ArrayList();
	indexList
		.addAll(Arrays.asList(getResources().getStringArray(
			R.array.korea_index)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
	final int action = event.getAction();
	final float y = event.getY();
	final int oldSelected = selectedIndex;
	// Example: height 700, 14 entries and y 120 give 120/700*14 = 2.4, so entry 2. A y just above
	// the top, such as -10, truncates to 0 and selects the first entry; a y at or past the bottom
	// gives 14 and is ignored.
	final int c = (int) (y / getHeight() * indexList.size());
	LetterSelectListener listener = this.listener;
	switch (action) {
	case MotionEvent.ACTION_DOWN:
	    pressed = true;
	    if (oldSelected != c && listener != null) {
		if (c >= 0 && c < indexList.size()) {
		    listener.onLetterSelected(((String) indexList.get(c))
			    .charAt(0));
		    selectedIndex = c;
		    invalidate();
		}
	    }
	    break;
	case MotionEvent.ACTION_MOVE:

	    if (oldSelected != c && listener != null) {
		if (c >= 0 && c < indexList.size()) {
		    listener.onLetterSelected(((String) indexList.get(c))
			    .charAt(0));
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
	// Returning true takes every event of the gesture without calling super, so this dispatch
	// never reaches onTouchEvent.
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
	// Each entry gets an equal band of integer height, and the text baseline sits at the bottom of
	// its band, so entry 0 is drawn at singleHeight.
	int singleHeight = height / indexList.size();
	for (int i = 0; i < indexList.size(); i++) {
	    paint.setColor(Color.WHITE);
	    paint.setTypeface(Typeface.DEFAULT_BOLD);
	    paint.setAntiAlias(true);
	    paint.setTextSize(AppTools.dpToPx(getContext(), 14.0F));
	    if (i == selectedIndex) {
		paint.setColor(Color.parseColor("#3399ff"));
		paint.setFakeBoldText(true);
	    }
	    double xPos = width / 2
		    - paint.measureText(String.valueOf(indexList.get(i))) / 2;
	    canvas.drawText(String.valueOf(indexList.get(i)), (float) xPos,
		    singleHeight * i + singleHeight, paint);
	    // reset clears the highlight colour and fake bold so they do not carry over to the next
	    // entry; the loop sets every style again at its top.
	    paint.reset();
	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	return super.onTouchEvent(event);

    }
}
