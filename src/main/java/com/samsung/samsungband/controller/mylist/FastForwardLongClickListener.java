/*
 * A long press on previous or next starts a continuous seek, but only while the play status is 1.
 * On the Mobile source it starts the fragment's progress timer, with the direction stored in
 * defaultVisibleFlag. Other sources get a scan command sent to the device.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;

class FastForwardLongClickListener implements View.OnLongClickListener {

	final NowPlayingFragment2 fragment;

	FastForwardLongClickListener(final NowPlayingFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(final View v) {
		ConsoleLogger.info(fragment.logTag2, "FF/REW onLongClick");
		final int id = v.getId();
		// Any other play status does nothing, yet the method still returns true, so the long click
		// is consumed either way.
		if (fragment.playerController.getPlayStatus() == 1) {
			// Mobile source seeks by timer, other sources get a scan command
			if (fragment.sourceType.equals("Mobile")) {

				// This flag lets the touch listener stop the timer on ACTION_UP or ACTION_CANCEL.
				fragment.autoAdvanceFlag = true;
				switch (id) {
				case R.id.audio_playing_play_pre:
					// false makes SeekTimerTask rewind; true, set for next, makes it fast-forward.
					fragment.defaultVisibleFlag = false;
					fragment.startProgressTimer();
					break;
				case R.id.audio_playing_play_next:
					fragment.defaultVisibleFlag = true;
					fragment.startProgressTimer();
					break;
				}
			} else {
				switch (id) {
				case R.id.audio_playing_play_pre:
					SendCommandManager.send(CommandType.SCAN_FR);
					break;
				case R.id.audio_playing_play_next:
					SendCommandManager.send(CommandType.SCAN_FF);
					break;
				}
			}
		}
		return true;
	}
}
