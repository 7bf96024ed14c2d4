/*
 * Callback interface that receives a single selected index.
 */
package com.samsung.samsungband.view;

public interface OnIndexSelectedListener {
	
	void onIndexSelected(int index);
	
}
