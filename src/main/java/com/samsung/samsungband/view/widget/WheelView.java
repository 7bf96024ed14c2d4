package com.samsung.samsungband.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing visibleItems rows with the current item in the middle. A drag moves one
 * item per row height; a tap on another row is reported to the click listeners. When cyclic, the
 * list wraps at both ends.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;
    private View[] rows = new View[0];
    private boolean dirty = true;

    private boolean scrolling = false;
    private float lastY;
    private float downY;

    private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
    private final List<WheelClickListener> clickingListeners = new ArrayList<WheelClickListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onInvalidated() {
            rows = new View[0];
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        rows = new View[0];
        invalidateWheel();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidateWheel();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(WheelClickListener listener) {
        clickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap when cyclic and are ignored otherwise. An animated move is reported
     * to the scrolling listeners as one whole scroll.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            for (WheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
        moveTo(index);
        if (animated) {
            for (WheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void moveTo(int index) {
        int old = currentItem;
        currentItem = index;
        for (WheelChangeListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidateWheel();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        return ((index % count) + count) % count;
    }

    private void invalidateWheel() {
        dirty = true;
        requestLayout();
        invalidate();
    }

    /**
     * Rows are built just before measuring, so items added to the adapter after setViewAdapter
     * still show.
     */
    private void buildRows() {
        removeAllViewsInLayout();
        int count = itemsCount();
        if (rows.length != visibleItems) {
            rows = new View[visibleItems];
        }
        for (int i = 0; i < visibleItems; i++) {
            int index = currentItem - visibleItems / 2 + i;
            if (cyclic && count > 0) {
                index = wrap(index, count);
            }
            View row;
            if (index >= 0 && index < count) {
                rows[i] = adapter.getItemView(index, rows[i], this);
                row = rows[i];
            } else {
                row = new View(getContext());
            }
            addViewInLayout(row, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f), true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dirty) {
            dirty = false;
            buildRows();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = visibleItems > 0 ? getHeight() / visibleItems : 0;
        if (!isEnabled() || itemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    scrolling = true;
                    for (WheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                int steps = (int) ((event.getY() - lastY) / itemHeight);
                if (scrolling && steps != 0) {
                    lastY += steps * itemHeight;
                    // Dragging down brings the earlier items into the middle.
                    int index = currentItem - steps;
                    if (cyclic) {
                        moveTo(wrap(index, itemsCount()));
                    } else {
                        moveTo(Math.max(0, Math.min(itemsCount() - 1, index)));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (WheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int offset = (int) event.getY() / itemHeight - visibleItems / 2;
                    int index = currentItem + offset;
                    if (offset != 0 && (cyclic || (index >= 0 && index < itemsCount()))) {
                        for (WheelClickListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
