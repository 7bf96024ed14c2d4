/*
 * Mirrors the football mode reported by an audio-effect broadcast onto FootballFragment's mode
 * buttons. FootballFragment creates this receiver in onCreateView and unregisters it in
 * onDestroyView.
 */
package com.samsung.samsungband.controller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

class AudioEffectReceiver extends BroadcastReceiver {
	final FootballFragment fragment;

	AudioEffectReceiver(FootballFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ConsoleLogger.info("FootballFragment", "SamBandActivity onReceive action ==" + action);
		// Only this action is acted on; any other action is logged and dropped.
		if (action.equals("com.intent.action.CURRENT_AUDIO_EFFECT_ACTION")) {
			// The extra uses the same numbering that FootballFragment.onIndexSelected sends: 0
			// normal, 1 announcer, 2 stadium. A missing extra reads as 0, so normal; any other
			// value changes nothing.
			int iFootball = intent.getIntExtra("football", 0);
			ConsoleLogger.info("FootballFragment", "SamBandActivity onReceive iFootball ==" + iFootball);
			if (iFootball == 0) {
				fragment.updateModeVisibility(R.id.idbtnNormal);
			} else if (1 == iFootball) {
				fragment.updateModeVisibility(R.id.idbtnAnnouncer);
			} else if (2 == iFootball) {
				fragment.updateModeVisibility(R.id.idbtnStadium);
			}
		}
	}
}
