/*
 * Receives now-playing time broadcasts and passes the elapsed and total times to the fragment's
 * progress display. It also copies them onto the controller's current audio item when there is
 * one.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.log.ConsoleLogger;

class NowPlayingTimeReceiver extends BroadcastReceiver {

	final NowPlayingFragment2 fragment;

	NowPlayingTimeReceiver(NowPlayingFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ConsoleLogger.info(fragment.logTag2, "get action: " + action);
		if ("com.intent.action.NOW_PLAYING_TIME_ACTION".equals(action)) {
			// Missing extras default to 0, so a broadcast without times passes 0 for both position
			// and duration.
			int duration = intent.getIntExtra("TotalTime", 0);
			int position = intent.getIntExtra("NowTime", 0);
			fragment.updatePlaybackPosition(position, duration);
			AudioItem item = fragment.playerController.getCurrentAudio();
			if (item != null) {
				item.setPosition(position);
				item.setDuration(duration);
			}
		}
	}
}
