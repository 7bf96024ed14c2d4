/*
 * Callback interface reporting that a position moved from one index to another.
 */
package com.samsung.samsungband.view;

public interface OnPositionChangeListener {
	
	void onPositionChanged(int from, int to);
	
}
