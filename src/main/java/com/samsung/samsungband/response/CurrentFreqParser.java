/*
 * Turns a current-frequency response into a CURRENT_FREQ intent carrying the frequency and preset
 * index, or returns null when the header is not four bytes or reading fails.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 *          CurrentFreqParser.java is used to parse the current frequency
 *          response message.
 * </pre>
 */
class CurrentFreqParser implements ResponseParser {

	final LogTags parent;

	CurrentFreqParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			int currentfreq = 0;
			int presetIndex = 0;
			try {
				intent = new Intent(
						"com.intent.action.CURRENT_FREQ_ACTION");
				int param1 = in.read();
				// The frequency takes two bytes, low byte first: 0x1C then 0x27 give 28 + (39 <<
				// 8) = 10012.
				currentfreq = in.read() + (in.read() << 8);
				presetIndex = in.read();
				ConsoleLogger.info(LogTags.TAG, "para1 :" + param1 + ", "
						+ "curFreqis: " + currentfreq + ", presetIndex ="
						+ presetIndex);
				intent.putExtra("CurrentFreq", currentfreq);
				intent.putExtra("PresetIndex", presetIndex);
			} catch (IOException e) {
				ConsoleLogger.error(LogTags.TAG, "parse response fail:", e);
				intent = null;
			}
		}
		return intent;
	}

}
