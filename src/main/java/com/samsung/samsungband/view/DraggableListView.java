/*
 * Lets the user reorder the rows of this ListView by grabbing a row's handle and dragging a bitmap
 * copy of that row, shown in a separate overlay window. onInterceptTouchEvent starts a drag on
 * ACTION_DOWN when draggable mode is on, a drag or drop listener is set, and the touch x lies
 * inside the handle's horizontal span; it snapshots the row and records the origin position,
 * offsets and scroll bounds. onTouchEvent then moves the overlay, tracks the target position,
 * resizes rows to open a gap and auto-scrolls near the edges. On ACTION_UP or ACTION_CANCEL it
 * removes the overlay, reports origin and target to the drop listener and re-lays out the rows. A
 * non-null dragView is the shared state that marks a drag in progress.
 */
package com.samsung.samsungband.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.samsung.samsungband.Styleable;
import com.samsung.samsungband.log.ConsoleLogger;

/**
 * Implementation of a ListView where the items can be drag and dropped to
 * change the ordering of the items within the list.
 */
public class DraggableListView extends ListView {

    /**
     * Snapshot of the dragged row; this view owns it and stopDragging recycles it.
     */
    private Bitmap dragBitmap;
    /**
     * Overlay image; it is non-null only while a drag is active, and onTouchEvent uses that to
     * choose between drag handling and normal list behavior.
     */
    ImageView dragView;
    private WindowManager windowManager;

    /**
     * Window params created in startDragging and then mutated and re-applied by updateDragPosition
     * on every move.
     */
    private WindowManager.LayoutParams dragLayoutParams;
    /**
     * Adapter position the item would currently drop at; originPosition is where the drag started,
     * and the two are compared to decide whether a drop is reported.
     */
    private int dragPosition;
    int originPosition;

    /**
     * Distance from the grabbed row's top to the finger, so the overlay keeps the grab point under
     * the finger.
     */
    private int touchOffsetY;
    /**
     * Raw screen y minus list-local y at touch down; added to list coordinates to place the
     * overlay window.
     */
    private int windowOffsetY;
    private int listHeight;
    /**
     * Auto-scroll starts when the finger goes above scrollTopBound or below scrollBottomBound.
     */
    private int scrollTopBound;
    private int scrollBottomBound;
    private final int touchSlop;
    private OnRangeChangeListener dragListener;
    private OnPositionChangeListener dropListener;
    private GestureDetector gestureDetector;
    OnIndexSelectedListener removeListener;

    /**
     * Read from attribute index 4: 1 fades the overlay as x moves right of its middle, 2 fades it
     * as x moves left of its middle, 0 creates the gesture detector when a remove listener is set,
     * and the default -1 leaves alpha alone.
     */
    private int alphaMode = -1;

    Rect tmpRect = new Rect();

    /**
     * Height given to each ordinary row while dragging; handleHeight is the height of the gap row
     * and handleId the id of the handle view inside each row.
     */
    private int handleSize = -1;
    private int handleHeight = -1;
    private int handleId = -1;
    private int backgroundColor = 0;

    /**
     * While false, onInterceptTouchEvent never starts a drag and defers to the list.
     */
    private boolean draggable = false;

    public DraggableListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableListView(final Context context,
            final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        // Used to widen the initial scroll bounds so small jitter right after grabbing does not
        // scroll the list.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Without attributes the -1 and 0 defaults stay, so findViewById(-1) finds no handle and
        // no drag can start.
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs,
                    Styleable.TouchListView,
                    0,
                    0);
            // Attribute indices follow the order of the Styleable.TouchListView array: 0 row
            // height, 1 gap height defaulting to the row height, 2 handle id, 3 overlay background
            // color, 4 alpha mode.
            handleSize = a.getDimensionPixelSize(0, 0);
            handleHeight = a.getDimensionPixelSize(1, handleSize);
            handleId = a.getResourceId(2, -1);
            backgroundColor = a.getColor(3, 0);
            alphaMode = a.getInt(4, -1);
            // Recycling must come after all reads because the TypedArray is returned to the
            // framework.
            a.recycle();
        }
    }

    /**
     * Maps the finger y to the drop position by hit-testing at x 0 the point touchOffsetY plus 32
     * pixels above the finger, then bumping positions at or above the origin by one. Example: y
     * 200, touchOffsetY 20 gives 148; if that hits child 2 with first visible 5, pos is 7, and
     * with origin 9 it becomes 8. A miss above the list gives 0; a miss elsewhere returns -1,
     * which the caller ignores.
     */
    private int getPositionForY(final int y) {
        int adjustedY = y - touchOffsetY - 32;
        int pos = findItemPosition(0, adjustedY);
        if (pos >= 0) {
            if (pos <= originPosition) {
                pos++;
            }
        } else if (adjustedY < 0) {
            pos = 0;
        }
        return pos;
    }

    /**
     * Scans children from last to first and returns the adapter position of the first whose hit
     * rect contains the point, reusing tmpRect; dividers and space below the last row give -1.
     */
    private int findItemPosition(final int x, final int y) {
        final Rect frame = tmpRect;
        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            child.getHitRect(frame);
            if (frame.contains(x, y)) { return i + getFirstVisiblePosition(); }
        }
        return -1;
    }

    /**
     * Computes the child index that should become the gap: when dragging below the origin, one is
     * added because the origin row still takes a slot above. Example: first visible 0, origin 2,
     * dragPosition 5 gives shownPos 6.
     */
    private void updateItemVisibility() {
        final int first = getFirstVisiblePosition();
        int shownPos = dragPosition - first;
        if (dragPosition > originPosition) {
            shownPos++;
        }

        // row of the item being dragged
        final View removedView = getChildAt(originPosition - first);

        // The loop ends when getChildAt returns null past the last child.
        for (int i = 0;; ++i) {
            View child = getChildAt(i);
            if (child == null) {
                break;
            }
            // Each pass resets every row to handleSize so a gap opened on an earlier move
            // collapses.
            int height = handleSize;
            final int visibility;
            if (child.equals(removedView)) {
                // the dragged item's row is hidden while it is over its origin
                if (dragPosition == originPosition) {
                    visibility = View.INVISIBLE;
                } else {
                    visibility = View.VISIBLE;
                }
            } else if (i == shownPos && dragPosition < getCount() - 1) {
                // this is where it would be dropped if released
                height = handleHeight;
                visibility = View.VISIBLE;
            } else {
                visibility = View.VISIBLE;
            }
            // Applying the computed height requests a new layout for the row.
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = height;
            child.setLayoutParams(params);
            child.setVisibility(visibility);
        }
    }

    /**
     * Calls stopDragging first so any earlier overlay and bitmap are released; ownership of bm
     * passes to this view.
     */
    private void startDragging(final Bitmap bm, final int y) {
        ConsoleLogger.info("DraggableListView", "===============startDragging");
        stopDragging();

        // window layout parameters
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.gravity = Gravity.TOP;
        lp.x = 0;
        // Example: y 300, touchOffsetY 40, windowOffsetY 100 places the overlay top at screen y
        // 360.
        lp.y = y - touchOffsetY + windowOffsetY;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the overlay never takes input and touch events keep
        // reaching the list.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // A translucent format lets the alpha set in updateDragPosition take effect.
        lp.format = PixelFormat.TRANSLUCENT;
        lp.windowAnimations = 0;
        dragLayoutParams = lp;

        ImageView v = new ImageView(getContext());
        v.setBackgroundColor(backgroundColor);
        v.setImageBitmap(bm);
        dragBitmap = bm;

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(v, lp);
        // dragView is assigned after the window is added, which is what marks the drag as active.
        dragView = v;
    }

    /**
     * Walks the children setting each visible; when it runs past the last child it optionally
     * resets the adapter while keeping the scroll offset, runs layoutChildren and retries the same
     * index, stopping only when a fresh layout still leaves no child there.
     */
    final void relayoutChildren(final boolean moveSelected) {
        int index = 0;
        while (true) {
            View child = getChildAt(index);
            if (child == null) {
                if (moveSelected) {
                    // force children to be recreated where needed
                    int position = getFirstVisiblePosition();
                    int y = getChildAt(0).getTop();
                    setAdapter(getAdapter());
                    setSelectionFromTop(position, y);
                }

                // redraw the newly hidden view and whatever happens to be under it
                layoutChildren();

                child = getChildAt(index);
                if (child == null) {
                    break;
                }
            }
            // Re-applying the same params object requests a new layout for the row.
            child.setLayoutParams(child.getLayoutParams());
            child.setVisibility(View.VISIBLE);
            index++;
        }
    }

    /**
     * Does nothing when no drag is active, since both branches are guarded.
     */
    final void stopDragging() {
        if (dragView != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            // Removed synchronously so the overlay is gone before the drop listener runs.
            wm.removeViewImmediate(dragView);
            // The ImageView drops its reference before the bitmap is recycled below.
            dragView.setImageDrawable(null);
            dragView = null;
        }
        if (dragBitmap != null && !dragBitmap.isRecycled()) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    /**
     * Once the finger has moved past a third of the list, the bound that touch slop widened at
     * touch down snaps back to that third. Example: listHeight 900, grab at y 100 with slop 16
     * gives top bound 84; after the finger reaches y 300 it becomes 300.
     */
    private void updateScrollBounds(final int y) {
        if (y >= listHeight / 3) {
            scrollTopBound = listHeight / 3;
        }
        if (y <= listHeight * 2 / 3) {
            scrollBottomBound = listHeight * 2 / 3;
        }
    }

    /**
     * Alpha uses integer half-width. Example: width 400, mode 1, x 300 gives (400 - 300) / 200 =
     * 0.5; mode 2, x 50 gives 50 / 200 = 0.25.
     */
    private void updateDragPosition(final int x, final int y) {
        int alphaWidth = dragView.getWidth();

        double alpha = 1.0;
        if (alphaMode == 1) {
            if (x > (alphaWidth / 2)) {
                alpha = (float) (alphaWidth - x) / (alphaWidth / 2);
            }
            dragLayoutParams.alpha = (float) alpha;

        } else if (alphaMode == 2) {
            if (x < (alphaWidth / 2)) {
                alpha = (float) x / (alphaWidth / 2);
            }
            dragLayoutParams.alpha = (float) alpha;
        }

        // Same placement formula as startDragging, so the overlay follows the finger.
        dragLayoutParams.y = y - touchOffsetY + windowOffsetY;
        windowManager.updateViewLayout(dragView, dragLayoutParams);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean intercept;
        if (!draggable) {
            ConsoleLogger.info("DraggableListView", "current list is not draggable mode");
            intercept = false;
        } else {

            // The detector is created lazily, once, and only with a remove listener set and alpha
            // mode 0.
            if (removeListener != null && gestureDetector == null) {
                if (alphaMode == 0) {
                    gestureDetector = new GestureDetector(getContext(), new FlingGestureListener(this));
                }
            }
            if (dragListener != null || dropListener != null) {
                // Only ACTION_DOWN is examined here; every other action goes straight to the
                // ListView.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        int x = (int) ev.getX();
                        int y = (int) ev.getY();

                        int itemnum = pointToPosition(x, y);
                        // Touches on dividers or empty space fall through to normal list handling.
                        if (itemnum == AdapterView.INVALID_POSITION) {
                            break;
                        }
                        ViewGroup item = (ViewGroup) getChildAt(itemnum
                                - getFirstVisiblePosition());

                        ConsoleLogger.info("DraggableListView",
                                "===============onInterceptTouchEvent itemnum==" + itemnum
                                        + " getFirstVisiblePosition"
                                        + getFirstVisiblePosition());
                        touchOffsetY = y - item.getTop();
                        windowOffsetY = ((int) ev.getRawY()) - y;
                        View dragHandle = null;
                        dragHandle = item.findViewById(handleId);
                        Rect r = tmpRect;
                        // Only the handle's left and right are tested; an empty rect when no
                        // handle is found makes the x test fail, so no drag starts.
                        if (dragHandle != null) {
                            r.left = dragHandle.getLeft();
                            r.right = dragHandle.getRight();
                            r.top = dragHandle.getTop();
                            r.bottom = dragHandle.getBottom();
                        } else {
                            r.setEmpty();
                        }
                        if (r.left < x && x < r.right) {
                            item.setDrawingCacheEnabled(true);
                            // Create a copy of the drawing cache so that it
                            // does not get recycled
                            // by the framework when the list tries to clean up
                            // memory
                            item.destroyDrawingCache();
                            item.buildDrawingCache();
                            Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
                            startDragging(bitmap, y);
                            // Target and origin start equal, so releasing without moving reports
                            // nothing.
                            dragPosition = itemnum;
                            originPosition = dragPosition;

                            listHeight = getHeight();
                            int touchSlop2 = touchSlop;
                            // Example: listHeight 900, slop 16, y 500 gives top min(484, 300) =
                            // 300 and bottom max(516, 600) = 600.
                            scrollTopBound = Math.min(y - touchSlop2, listHeight / 3);
                            scrollBottomBound = Math.max(y + touchSlop2, listHeight * 2 / 3);
                            // Returns false without calling super so the down is not intercepted;
                            // dragView stays set, and later events reaching onTouchEvent are
                            // handled as a drag.
                            return false;
                        }

                        // A touch outside the handle clears the drag marker.
                        dragView = null;
                        break;
                }
            }
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {

        ConsoleLogger.info("DraggableListView", "DraggableListView onTouchEvent ");

        // Every event is fed to the gesture detector before drag handling.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }

        // Without a drag or drop listener there is no drag handling to do,
        // so fall back to the standard scrolling/clicking.
        if ((dragListener == null) && (dropListener == null)) {
            return super.onTouchEvent(ev);
        }

        // Drag handling runs only while an overlay exists; otherwise events fall to the ListView
        // below.
        if (dragView != null) {

            final int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Rect r = tmpRect;
                    dragView.getDrawingRect(r);
                    // The overlay is removed before the drop listener runs. The listener gets the
                    // origin and final positions only when the item moved and the final position
                    // is inside the adapter range.
                    stopDragging();

                    if (dropListener != null && dragPosition >= 0
                            && dragPosition < getCount() && dragPosition != originPosition) {
                        dropListener.onPositionChanged(originPosition, dragPosition);
                    }

                    // false skips the adapter reset; rows are only made visible and laid out
                    // again.
                    relayoutChildren(false);
                    break;

                case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN is included so the first event reports the range to the drag
                // listener at once.
                case MotionEvent.ACTION_MOVE:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    updateDragPosition(x, y);

                    final int pos = getPositionForY(y);
                    if (pos >= 0) {
                        if ((action == MotionEvent.ACTION_DOWN) || (pos != dragPosition)) {
                            if (dragListener != null) {
                                // The listener gets the old target before dragPosition is updated
                                // to the new one.
                                dragListener.onRangeChanged(dragPosition, pos);
                            }
                            dragPosition = pos;
                            updateItemVisibility();
                        }
                        updateScrollBounds(y);
                        int speed = 0;
                        // Example: listHeight 900, bottom bound 600 gives speed 16 above y 750 and
                        // 4 between 600 and 750; top bound 300 gives -16 below y 150 and -4
                        // between 150 and 300.
                        if (y > scrollBottomBound) {
                            // scroll the list up a bit
                            speed = y > (listHeight + scrollBottomBound) / 2 ? 16 : 4;
                        } else if (y < scrollTopBound) {
                            // scroll the list down a bit
                            speed = y < scrollTopBound / 2 ? -16 : -4;
                        }
                        if (speed != 0) {
                            // The row at the list's vertical middle is the reference;
                            // setSelectionFromTop moves its top up by speed pixels, scrolling the
                            // content.
                            int ref = pointToPosition(0, listHeight / 2);
                            if (ref == AdapterView.INVALID_POSITION) {
                                // we hit a divider or an invisible view, check
                                // somewhere else
                                ref = pointToPosition(0, listHeight / 2
                                        + getDividerHeight() + 64);
                            }
                            View v = getChildAt(ref - getFirstVisiblePosition());
                            if (v != null) {
                                int pos2 = v.getTop();
                                setSelectionFromTop(ref, pos2 - speed);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
            // All events are consumed while dragging, so the ListView neither scrolls nor clicks
            // on its own.
            return true;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Sets the listener notified while a dragged item moves over new
     * positions.
     */
    public void setDragListener(final OnRangeChangeListener l) {
        dragListener = l;
    }

    /**
     * Takes effect at the next touch down examined by onInterceptTouchEvent.
     */
    public void setDraggableMode(final boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * Sets the listener notified with the origin and target positions when a
     * dragged item is dropped.
     */
    public void setDropListener(final OnPositionChangeListener l) {
        dropListener = l;
    }

    /**
     * Sets the listener used by the gesture handling in alpha mode 0.
     */
    public void setRemoveListener(final OnIndexSelectedListener l) {
        removeListener = l;
    }
}
