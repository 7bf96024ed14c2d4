/*
 * Removes the dragged row of a DraggableListView on a fast rightward fling. The fling counts only
 * while a drag view exists, the horizontal velocity is above 1000, and the finger ends past two
 * thirds of the drag view's width. In that case dragging stops, removeListener receives
 * originPosition, and the children are laid out again.
 */
package com.samsung.samsungband.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final DraggableListView listView;

	FlingGestureListener(DraggableListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (listView.dragView != null) {
			if (velocityX > 1000) {
				Rect r = listView.tmpRect;
				listView.dragView.getDrawingRect(r);
				// For example, a drag view whose drawing rect has right = 300 needs the fling to
				// end at an x greater than 200.
				if (e2.getX() > r.right * 2.0f / 3.0f) {
					listView.stopDragging();
					listView.removeListener
							.onIndexSelected(listView.originPosition);
					listView.relayoutChildren(true);
				}
			}

			// Any fling during a drag is consumed, even one that removes nothing. With no drag
			// view the method returns false, so the fling is not consumed.
			return true;
		}
		return false;
	}
}
