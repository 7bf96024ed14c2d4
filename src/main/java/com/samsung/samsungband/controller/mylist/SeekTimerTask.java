/*
 * Timer task for a held previous or next button on the Mobile source: each run fast-forwards when
 * defaultVisibleFlag is true and rewinds otherwise.
 */
package com.samsung.samsungband.controller.mylist;

import java.util.TimerTask;

class SeekTimerTask extends TimerTask {

	final NowPlayingFragment2 fragment;

	SeekTimerTask(final NowPlayingFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.defaultVisibleFlag) {
			fragment.playerController.fastForward();
		} else {
			fragment.playerController.rewind2();
		}
	}

}
