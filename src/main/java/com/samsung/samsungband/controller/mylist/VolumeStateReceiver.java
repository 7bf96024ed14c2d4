/*
 * Applies volume level and mute mode broadcasts to the volume fragment's controls and its shared
 * volume and mute state.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.log.ConsoleLogger;

class VolumeStateReceiver extends BroadcastReceiver {
	final VolumePopupFragment fragment;

	VolumeStateReceiver(VolumePopupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ConsoleLogger.debug(fragment.logTag, "receive action" + action);
		if ("com.samsung.samsungband.intent.action.CUR_VOLUME_LEVEL_ACTION".equals(action)) {
			String source = InitApplication.getConnectedSource();
			// Levels apply for any non-Mobile source, or for Mobile with a paired device. For
			// Mobile without one, the local stream level shown by changeVolume is kept. A missing
			// extra becomes -1.
			if (!source.equals("Mobile")
			        || source.equals("Mobile") && InitApplication.getDevice() != null
			        && InitApplication.getDevice().paired) {
				int maxVolume = intent.getIntExtra("TotalVolumeLevel", -1);
				VolumePopupFragment.currentVolume = intent.getIntExtra("CurVolumeLevel", -1);

				fragment.updateVolumeLevel(VolumePopupFragment.currentVolume, maxVolume);
			}

		} else if ("com.samsung.samsungband.intent.action.CUR_MUTE_MODE_ACTION".equals(action)) {
			int muteMode = intent.getIntExtra("CurMuteMode", -1);
			ConsoleLogger.info(fragment.logTag, "current muteMode is: " + muteMode);
			// Mode 0 clears muted and 1 sets it. Any other value leaves the flag as it was, but
			// the icon is still redrawn from it.
			if (muteMode == 0) {
				fragment.muted = false;
			} else if (muteMode == 1) {
				fragment.muted = true;
			}
			fragment.updateMuteIcon(fragment.muted);
		}
	}
}
