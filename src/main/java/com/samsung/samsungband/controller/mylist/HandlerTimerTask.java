/*
 * Timer task that posts an empty message with what 2 to the fragment's handler on each run, so the
 * handling happens on that handler's thread.
 */
package com.samsung.samsungband.controller.mylist;

import java.util.TimerTask;

class HandlerTimerTask extends TimerTask {

	final NowPlayingFragment2 fragment;

	HandlerTimerTask(final NowPlayingFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(2);
	}
}
