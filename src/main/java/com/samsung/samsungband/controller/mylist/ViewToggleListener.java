package com.samsung.samsungband.controller.mylist;

import android.view.View;

/**
 * A tap on the AUX/TV page's rotator container shows or hides the wheel.
 */
class ViewToggleListener implements View.OnClickListener {
	final NowPlayingFragment fragment;

	ViewToggleListener(NowPlayingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleRotator();
	}
}
