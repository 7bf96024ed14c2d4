/*
 * Tuner broadcasts for TunerPresetListActivity. A preset-frequency action replaces presets and
 * presetList with the array it carries and sets the adapter again; a source-switch action closes
 * the activity.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;

class TunerPresetReceiver extends BroadcastReceiver {

	final TunerPresetListActivity activity;

	TunerPresetReceiver(final TunerPresetListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		ConsoleLogger.info("TunerPresetListActivity",
				"received broadcast, get action:" + action);

		if ("com.intent.action.PRESET_FREQ_ACTION".equals(action)) {
			// get new data and update UI
			final int[] received = intent
					.getIntArrayExtra("PresetFreq");
			// An intent without the array leaves the current presets untouched.
			if (received == null) {
				return;
			}
			activity.presets = received;
			// Clearing first makes the list match the received array exactly; an empty array
			// leaves the list empty.
			activity.presetList.clear();
			ConsoleLogger.info("TunerPresetListActivity",
					"mFreqArray.length = " + activity.presets.length);
			for (int i = 0; i < activity.presets.length; i++) {
				activity.presetList.add(activity.presets[i]);
			}

			// Setting the adapter again makes the list view redraw from the refilled list.
			activity.listView.setAdapter(activity.draggableAdapter);

		} else if ("com.intent.action.SWITCH_SOURCE_ACTION".equals(action)) {
			activity.finish();
		}
	}

}
