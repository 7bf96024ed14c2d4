/*
 * Sends a panning command as the user drags the panning seek bar, and updates the fragment's
 * offset and label.
 */
package com.samsung.samsungband.controller.party;

import android.widget.SeekBar;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

/**
 * Panning SeekBar listener
 */
class PanningSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final DjEffectFragment fragment;

	PanningSeekBarListener(DjEffectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags count; progress set by the receiver sends nothing.
		if (fromUser) {
			int tempValue = progress;
			fragment.panningValue = tempValue - 15;
			// Progress 0..30 goes into the top five bits, with bit 0 set for on: progress 20 means
			// panning +5 and gives 0xA1.
			final byte value = (byte) (((tempValue << 3) & 0xF8) | 0x01);
			ConsoleLogger.info(fragment.tag, "panning changed:" + value);
			fragment.updatePanningValueText();
			SendCommandManager.send(CommandType.DJEFFECT2_CHANGED, value);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
