/*
 * Image button showing a three-way switch image; touch moves and releases pick one of three button
 * ids by which 41 dp wide band the touch x falls in, and every such event reports the current id
 * to the listener. The view is its own touch listener, and a color is held in a paint that can be
 * set and read.
 */
package com.samsung.samsungband.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;

public class SelectView extends ImageButton implements View.OnTouchListener {

    /**
     * Log tag taken from the runtime class name.
     */
    final String tag = getClass().getSimpleName();

    private OnIndexSelectedListener2 listener;

    private Paint speakerPaint;
    private Context context;
    /**
     * Current choice; starts as the normal button id.
     */
    int selectedButtonId;

    public SelectView(final Context context) {
        this(context, null);
    }

    public SelectView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initView();
    }

    private void initView() {
        setBackgroundResource(0);
        setImageResource(R.drawable.footballmode_switch_bg);
        setImageLevel(0);

        speakerPaint = new Paint();
        speakerPaint.setColor(Color.RED);

        selectedButtonId = R.id.idbtnNormal;

        // Registering itself routes all touches through onTouch.
        this.setOnTouchListener(this);
    }

    private void notifyButtonSelected() {
        if (listener != null) {
            ConsoleLogger.info(tag, "notifyShowButton  mIDReource==" + selectedButtonId);
            listener.onIndexSelected(selectedButtonId);
        } else {
            ConsoleLogger.info(tag, "notifyShowButton  else if (mListener != null) ");
        }
    }

    public int getSpeakerColor() {
        return speakerPaint.getColor();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
            final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // ACTION_DOWN is ignored; each move and the release notify, even when the id has not
        // changed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                ConsoleLogger.info(tag, "onTouch event.getX()==" + event.getX());
                setResourceByPoint(event.getX());
                notifyButtonSelected();
                break;

            default:
                break;
        }
        // Consuming every event means the button's own touch handling, including clicks, does not
        // run.
        return true;
    }

    public void setListener(final OnIndexSelectedListener2 listener) {
        this.listener = listener;
    }

    void setResourceByPoint(final float x) {
        // Bands are open intervals in dp, so exactly 41 or 82, and anything outside 0 to 123, keep
        // the previous id. Example: 100 px at density 2 is 50 dp, the normal id.
        float nX = AppTools.pxToDp(context, x);
        if (nX > 0 && nX < 41) {
            selectedButtonId = R.id.idbtnAnnouncer;
        } else if (nX > 41 && nX < 82) {
            selectedButtonId = R.id.idbtnNormal;
        } else if (nX > 82 && nX < 123) {
            selectedButtonId = R.id.idbtnStadium;
        }
    }

    public void setSpeakerColor(final int color) {
        speakerPaint.setColor(color);
        // Redraws so the new color can be used.
        invalidate();
    }
}
