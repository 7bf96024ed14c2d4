/*
 * Reads the tuner mode from a manual/preset response and returns a
 * CURRENT_TUNER_MODE_MANUAL_PRESET intent carrying it, or null when the header is not four bytes
 * or a read fails.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 * TunerModeParser.java is used to parse the
 * CURRENT_TUNER_MODE_MANUAL_PRESET_RESPONSE response message.
 * </pre>
 */
class TunerModeParser implements ResponseParser {

	final LogTags parent;

	TunerModeParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		int tunerMode = 0;
		if (header.length == 4) {
			try {
				in.read();
				tunerMode = in.read();
				// The log treats 0x00 as Manual and every other value as Preset, while the intent
				// carries the raw byte unchanged.
				ConsoleLogger.info(LogTags.TAG, "Current tuner mode is: "
						+ (tunerMode == 0x00 ? "Manual" : "Preset"));

				intent = new Intent(
						"com.intent.action.CURRENT_TUNER_MODE_MANUAL_PRESET_ACTION");
				intent.putExtra("TunerMode",
						tunerMode);
			} catch (IOException e) {
				ConsoleLogger
						.error(LogTags.TAG,
								"parse CURRENT_TUNER_MODE_MANUAL_PRESET_RESPONSE fail:",
								e);
				intent = null;
			}
		}
		return intent;
	}

}
