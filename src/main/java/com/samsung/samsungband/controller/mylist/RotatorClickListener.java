/*
 * Click listener that hands every click, with the clicked view, to the volume fragment's
 * onRotatorClick.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

class RotatorClickListener implements View.OnClickListener {
	final VolumePopupFragment fragment;

	RotatorClickListener(VolumePopupFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.onRotatorClick(v);
	}

}
