/*
 * Builds a CURRENT_TUNER_STATUS intent from a tuner status body holding the frequency, FM flag,
 * mono flag and tuner mode, or returns null on a non-four-byte header or a read error.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 *          CurrentTunerStatusParser.java is used to parse the current
 *          tuner status response message.
 * </pre>
 */
class CurrentTunerStatusParser implements ResponseParser {

	final LogTags parent;

	CurrentTunerStatusParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			try {
				// The first body byte is skipped, and the frequency follows low byte first: 0x5C
				// then 0x26 give 92 + 38 * 256 = 9820.
				in.read();
				int curValue = in.read();
				curValue += in.read() * 256;
				int isFM = in.read();
				int isMono = in.read();
				int tunerMode = in.read();

				intent = new Intent(
						"com.intent.action.CURRENT_TUNER_STATUS");
				intent.putExtra("CurFreq", curValue);
				intent.putExtra("isFM", isFM);
				intent.putExtra("isMono", isMono);
				// The tuner mode byte is passed on raw under the isManual key.
				intent.putExtra("isManual", tunerMode);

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
