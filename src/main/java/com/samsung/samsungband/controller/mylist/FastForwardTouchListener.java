/*
 * Ends the timer-driven seek that FastForwardLongClickListener starts: on release or cancel it
 * stops the progress timer and clears autoAdvanceFlag. It always returns false, so the view's own
 * click and long-click handling still run.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.log.ConsoleLogger;

class FastForwardTouchListener implements View.OnTouchListener {

	final NowPlayingFragment2 fragment;

	FastForwardTouchListener(final NowPlayingFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only the Mobile source seeks by timer, so only that timer needs stopping on release or cancel.
			if (fragment.autoAdvanceFlag && fragment.sourceType.equals("Mobile")) {
				fragment.stopProgressTimer();
				fragment.autoAdvanceFlag = false;
			}
			ConsoleLogger.debug(fragment.logTag2, "FF/REW onTouch ====> ACTION_UP/ACTION_CANCEL ");
			break;
		default:
			break;
		}
		return false;
	}
}
