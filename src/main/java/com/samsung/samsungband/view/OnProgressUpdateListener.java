/*
 * Callback interface reporting a float progress value for the item at an index.
 */
package com.samsung.samsungband.view;

public interface OnProgressUpdateListener {

	void onProgressUpdated(int index, float progress);
}
