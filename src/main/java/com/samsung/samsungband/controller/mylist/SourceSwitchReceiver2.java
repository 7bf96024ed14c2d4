/*
 * Handles source-switch broadcasts for NowPlayingFragment2. It refreshes the play, previous/next
 * and repeat/EQ buttons when now-playing is available. When the reported source differs from the
 * current one, it stores the new name, resets the song-list listener, clears a source flag and
 * redraws the home view with the time bar hidden.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.log.ConsoleLogger;

class SourceSwitchReceiver2 extends BroadcastReceiver {

	final NowPlayingFragment2 fragment;

	SourceSwitchReceiver2(final NowPlayingFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		ConsoleLogger.debug(fragment.logTag2, "receive action " + action);

		if ("com.intent.action.SWITCH_SOURCE_ACTION".equals(action)) {
			// A missing extra is passed on as -1; if the lookup gives null, the current source is
			// kept.
			final String newSource = AppTools.getInputSourceName(intent.getIntExtra("sourceType", -1));
			if (fragment.isNowPlayingAvailable()) {
				fragment.updatePlayPauseButton();
				fragment.updatePreNextButtons();
				fragment.updateRepeatEqButton();
			}

			// Names are compared ignoring case, so a change only in letter case is not treated as
			// a switch.
			if ((newSource != null) && !fragment.sourceType.equalsIgnoreCase(newSource)) {
				fragment.sourceType = newSource;
				fragment.showSongListListener.reset();
				// Sound bars clear the mini source flag; other devices clear the source flag.
				if (InitApplication.isSoundBar()) {
					InitApplication.setMiniSourceFlag(false);
				} else {
					InitApplication.setSourceFlag(false);
				}

				// update images.
				fragment.setHomeModeView2();

				// hide timeInfo bar always.
				fragment.updatePlaybackPosition(0, 0);
				fragment.timeLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
}
