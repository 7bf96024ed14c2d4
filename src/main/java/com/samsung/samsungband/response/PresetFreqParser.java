/*
 * Reads fifteen preset frequencies from a preset response into an int array carried by a
 * PRESET_FREQ intent. It returns null on a bad header, a first byte other than 0x01, or a read
 * error.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>PresetFreqParser.java is used to parse the preset frequency
 * response message.
 * </pre>
 */
class PresetFreqParser implements ResponseParser {

	final LogTags parent;

	PresetFreqParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			try {
				int[] freqPreset = new int[15];
				int param1 = 0;
				intent = new Intent("com.intent.action.PRESET_FREQ_ACTION");
				param1 = in.read();
				if (param1 == 0x01) {
					for (int i = 0; i < 15; i++) {
						// Each preset takes two bytes, low byte first, so 30 bytes follow the
						// flag; 0x5C then 0x26 give 92 + (38 << 8) = 9820.
						freqPreset[i] = in.read() + (in.read() << 8);
						ConsoleLogger.info(
								LogTags.TAG, "freqPreset[" + i
										+ "]is: " + freqPreset[i]);
					}
					intent.putExtra("PresetFreq", freqPreset);
				} else {
					intent = null;
				}
			} catch (IOException e) {
				ConsoleLogger.error(LogTags.TAG, "parse response fail:", e);
				intent = null;
			}
		}
		return intent;
	}
}
