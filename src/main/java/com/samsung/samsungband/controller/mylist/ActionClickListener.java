/*
 * Click handler for a now-playing view that calls the fragment's bindGestures only when the title
 * text is enabled and the connected source is mobile or USB.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.controller.InitApplication;

class ActionClickListener implements View.OnClickListener {
	final NowPlayingFragment2 fragment;

	ActionClickListener(NowPlayingFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.titleText.isEnabled() && InitApplication.isMobileOrUsbSource()) {
			fragment.bindGestures();
		}
	}
}
