/*
 * TextView that always reports itself focused, so TextView behavior that depends on focus, such as
 * marquee text, runs without real focus. Constructors given attributes also apply a typeface
 * through TypefaceManager. Focus losses are not forwarded to TextView.
 */
package com.samsung.samsungband.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * To use this class, the type of TextView in current layout should be
 * changed to:<br>
 * com.samsung.samsungband.view.ScrollTextView.
 */
public class ScrollTextView extends TextView {

    /**
     * @see TextView#TextView(Context)
     */
    public ScrollTextView(final Context context) {
        super(context);
    }

    /**
     * @see TextView#TextView(Context, AttributeSet)
     */
    public ScrollTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        TypefaceManager.getInstance().applyTypeface(this, context, attrs);
    }

    /**
     * @see TextView#TextView(Context, AttributeSet, int)
     */
    public ScrollTextView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        TypefaceManager.getInstance().applyTypeface(this, context, attrs);
    }

    @Override
    public boolean isFocused() {
        // Always true regardless of the real focus state.
        return true;
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction,
            final Rect previouslyFocusedRect) {
        // Only gaining focus reaches TextView; losing it is dropped, so TextView never handles a
        // focus loss.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean focused) {
        // Window focus loss is dropped in the same way.
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }
}
