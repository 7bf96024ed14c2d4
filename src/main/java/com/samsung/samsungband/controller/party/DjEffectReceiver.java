/*
 * Copies the DJ effect state from a CURRENT_AUDIO_EFFECT_ACTION broadcast into DjEffectFragment's
 * wheel, effect boxes and panning controls, writing the fragment's fields directly. Missing extras
 * read as 0, which counts as off.
 */
package com.samsung.samsungband.controller.party;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

/**
 * Receiver handler of DjEffectFragment
 */
class DjEffectReceiver extends BroadcastReceiver {

	final DjEffectFragment fragment;

	DjEffectReceiver(DjEffectFragment fragmentRef) {
		fragment = fragmentRef;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ConsoleLogger.info("AUDIOEFFECT", "DJFragment onReceive action =="
				+ action);
		if (action.equals("com.intent.action.CURRENT_AUDIO_EFFECT_ACTION")) {
			int iDJEffect_1_Mode = intent.getIntExtra(
					"DJEffect_1_Mode",
					0x0);
			int iPanning_Mode = intent.getIntExtra(
					"Panning_Mode",
					0x0);
			ConsoleLogger.info(fragment.tag, "DJFragment onReceive iDJEffect_1_Mode ="
					+ iDJEffect_1_Mode + "iPanning_Mode =" + iPanning_Mode);
			// Mode 0 means no effect: the knob is switched off and every box cleared. Any other
			// mode is taken as the 1-based effectBoxes index, so a mode above 7 turns the wheel on
			// but leaves the boxes unchanged.
			if (iDJEffect_1_Mode == 0x00) {
				fragment.progressWheel.setKnobImage(R.drawable.djef_controller_btn_off);
				fragment.progressWheel.setProgress(0x00);
				fragment.progressWheel.setOnOff(false);
				fragment.clearCheckedEffects();
			} else {
				fragment.djEffect1Value = intent.getIntExtra(
						"DJEffect_1_Value",
						0x0);
				ConsoleLogger.info(fragment.tag, "DJ 1 value = "
						+ fragment.djEffect1Value);
				fragment.checkEffect(iDJEffect_1_Mode);
				fragment.progressWheel.setOnOff(true);
				fragment.progressWheel.setProgress(fragment.djEffect1Value);
				fragment.progressWheel.setKnobImage(R.drawable.djef_controller_btn_pls);
			}

			fragment.panningValue = intent.getIntExtra(
					"Panning_Value",
					0x0);
			ConsoleLogger.info(fragment.tag, "DJ panning value = "
					+ fragment.panningValue);
			// Panning -15..+15 maps back to progress 0..30, so -4 gives 11. This change is not
			// from the user, so PanningSeekBarListener sends nothing.
			fragment.panningSeekBar.setProgress(fragment.panningValue + 15);
			fragment.updatePanningValueText();
			// The mode only sets the box, the seek bar's enabled state and the dimming; the value
			// above is applied either way.
			if (iPanning_Mode == 0x00) {
				fragment.panningSeekBar.setEnabled(false);
				fragment.panningBox.setChecked(false);
				fragment.panningContainer.setAlpha(0.3f);
			} else {
				fragment.panningSeekBar.setEnabled(true);
				fragment.panningBox.setChecked(true);
				fragment.panningContainer.setAlpha(1f);
			}
		}
	}

}
