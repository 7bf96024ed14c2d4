/*
 * Callback interface that receives a selected index together with an int key.
 */
package com.samsung.samsungband.view;

public interface OnPairSelectedListener {

	void onPairSelected(int index, int key);
}
