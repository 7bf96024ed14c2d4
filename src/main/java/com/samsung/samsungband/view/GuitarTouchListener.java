package com.samsung.samsungband.view;

/**
 * Told by GuitarTouchView when a finger enters a zone (column 1..6, row 1..5).
 */
public interface GuitarTouchListener {
	void onZoneTouched(int xZone, int yZone);
}
