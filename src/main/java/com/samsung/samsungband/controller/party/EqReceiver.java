/*
 * Applies EQ broadcasts to EqActivity. A full effect report updates the selected mode, the button
 * text and all five bands, while a tone reply updates one band. This receiver only ever enables
 * the reset and save buttons and never disables them.
 */
package com.samsung.samsungband.controller.party;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;

/**
 * Receiver of EqActivity
 */
class EqReceiver extends BroadcastReceiver {

	EqReceiver(EqActivity activity) {
		this.activity = activity;
	}
	final EqActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ConsoleLogger.info("AUDIOEFFECT", "EqActivity onReceive  action =="
				+ action);
		if (action.equals("com.intent.action.CURRENT_AUDIO_EFFECT_ACTION")) {

			activity.selectedEffect = intent.getIntExtra(
					"EQ_mode",
					-1);

			int[] eqValues = intent.getIntArrayExtra(
					"EQ_freq_value"
					);

			// The button keeps its text when the mode has no name; EQ_mode defaults to -1 when
			// missing.
			if (!activity.getEffectName(activity.selectedEffect).equals(""))
				activity.setEffectButtonText(activity.getEffectName(activity.selectedEffect));
			// Bands are copied only from an array of exactly five; in mode 10 any non-zero band
			// enables reset.
			if (eqValues != null && eqValues.length == 5) {
				for (int i = 0; i < 5; i++) {
					activity.eqValues[i] = eqValues[i];
					activity.eqView.setProgress(i, activity.eqValues[i]);
					if (activity.selectedEffect == 10 && activity.eqValues[i]!=0)
						activity.resetButton.setEnabled(true);
				}
			}

			ConsoleLogger.info("EqActivity", "EqActivity  onReceive current eq mode ="
					+ activity.selectedEffect);

		} else if (action.equals("com.intent.action.CURRENT_TONE_EQ_VALUE")) {
			// A tone-type reply carries no EQ_BAND, so its band reads -1 and is ignored.
			int eqBand = intent.getIntExtra(
					"EQ_BAND",
					-1);
			int eqValue = intent.getIntExtra(
					"EQ_VALUE",
					-1);
			// Bands outside the array, including the -1 default, are dropped.
			if (eqBand < 0 || eqBand >= activity.eqValues.length) {
				return;
			}
			activity.eqValues[eqBand] = eqValue;
			activity.eqView.setProgress(eqBand, eqValue);
			// In mode 10 only a non-zero value enables reset and save; in other modes any value
			// enables reset.
			if (activity.selectedEffect == 10) {
				if (eqValue!=0) {
					activity.resetButton.setEnabled(true);
					activity.saveButton.setEnabled(true);
				}
			} else {
				activity.resetButton.setEnabled(true);
			}
			ConsoleLogger.info("EqActivity", "CURRENT_TONE_EQ_VALUE: " + "eqBand is " + eqBand
					+ ", eqValue id " + eqValue);
		}
	}
}
