/*
 * Callback interface reporting a new range given as from and to values.
 */
package com.samsung.samsungband.view;

public interface OnRangeChangeListener {
	
	void onRangeChanged(int from, int to);
	
}
