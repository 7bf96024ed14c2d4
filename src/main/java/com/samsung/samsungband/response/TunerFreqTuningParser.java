/*
 * Reads a tuning response and returns a TUNER_FREQ_TUNING intent holding the up/down mode byte, or
 * null on a non-four-byte header or a read error.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 *          TunerFreqTuningParser.java is used to parse the tuner frequency
 *          tuning response message.
 * </pre>
 */
class TunerFreqTuningParser implements ResponseParser {

	final LogTags parent;

	TunerFreqTuningParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			try {
				intent = new Intent("com.intent.action.TUNER_FREQ_TUNING_ACTION");
				// The first body byte is skipped and the second is passed on raw as FreqLong; if
				// either read throws, the intent created above is reset to null.
				in.read();

				int uiFreqLong = in.read();
				ConsoleLogger.info(LogTags.TAG, "Freq up/down mode is: "
						+ uiFreqLong);
				intent.putExtra("FreqLong", uiFreqLong);
			} catch (IOException e) {
				ConsoleLogger.error(LogTags.TAG, "parse response fail:", e);
				intent = null;
			}
		}
		return intent;
	}

}
