/*
 * Restarts the volume popup's timer on each touch of its controls and stops the long-press volume
 * repeat when the finger lifts or the touch is cancelled.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.log.ConsoleLogger;

class VolumeTouchListener implements View.OnTouchListener {
	final VolumePopupFragment fragment;

	VolumeTouchListener(VolumePopupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.volumePopup != null && fragment.volumePopup.isShowing()) {
			fragment.volumePopup.restartTimer();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Stops the repeat only if a long press started it, then clears the flag for the next
			// press.
			if (fragment.longPressing) {
				VolumePopupFragment.stopRepeatFor(fragment);
				fragment.longPressing = false;
			}
			ConsoleLogger.debug(fragment.logTag, "volume button onTouch ====> ACTION_UP ");
			break;
		}
		// Returning false lets the view's click and long-click listeners still receive the touch.
		return false;
	}
}
