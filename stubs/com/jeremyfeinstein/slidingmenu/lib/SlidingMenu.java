// Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, which no
// registry serves. Only the members the app calls, plus what the helper a.a needs: a plain layout
// holding the menu (behind) view under the content (above) view; showing the menu moves the content
// aside, and an edge swipe opens or closes it while sliding is enabled.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Modes: the menu is on the left, on the right, or on both sides (treated as left). */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /** Touch modes of the content: swipe from its edge only, from anywhere, or not at all. */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View above;
    private View behind;
    private int mode = LEFT;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private boolean showing;
    private q openedListener;
    private r slidingListener;
    private o closedListener;
    private float downX;
    private boolean tracking;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutBehind();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        layoutBehind();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setOnOpenedListener(q listener) {
        openedListener = listener;
    }

    public void setOnSlidingListener(r listener) {
        slidingListener = listener;
    }

    public void setOnClosedListener(o listener) {
        closedListener = listener;
    }

    /** Turns swiping on or off; showing and hiding from code still work. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** Whether the menu is showing. */
    public boolean c() {
        return showing;
    }

    /** Shows the content, closing the menu. */
    public void a() {
        if (!showing) {
            return;
        }
        showing = false;
        place();
        if (slidingListener != null) {
            slidingListener.a(false);
        }
        if (closedListener != null) {
            closedListener.a();
        }
    }

    public void showMenu() {
        if (showing) {
            return;
        }
        showing = true;
        place();
        if (slidingListener != null) {
            slidingListener.a(true);
        }
        if (openedListener != null) {
            openedListener.a();
        }
    }

    public void toggle() {
        if (showing) {
            a();
        } else {
            showMenu();
        }
    }

    public void setMenu(View view) {
        if (behind != null) {
            removeView(behind);
        }
        behind = view;
        addView(view, 0, new LayoutParams(-1, -1));
        layoutBehind();
        place();
    }

    public void setContent(View view) {
        if (above != null) {
            removeView(above);
        }
        above = view;
        addView(view, new LayoutParams(-1, -1));
        place();
    }

    private void layoutBehind() {
        if (behind == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        lp.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        lp.leftMargin = mode == RIGHT ? behindOffset : 0;
        lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
        behind.setLayoutParams(lp);
    }

    private void place() {
        if (behind != null) {
            behind.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
        }
        if (above != null) {
            int shift = showing ? Math.max(getWidth() - behindOffset, 0) : 0;
            above.setTranslationX(mode == RIGHT ? -shift : shift);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled || above == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                float fromEdge = mode == RIGHT ? getWidth() - downX : downX;
                float margin = 48 * getResources().getDisplayMetrics().density;
                tracking = showing || touchModeAbove == TOUCHMODE_FULLSCREEN
                        || (touchModeAbove == TOUCHMODE_MARGIN && fromEdge <= margin);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (tracking && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    tracking = false;
                    if ((dx < 0) == (mode == RIGHT) != showing) {
                        toggle();
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
