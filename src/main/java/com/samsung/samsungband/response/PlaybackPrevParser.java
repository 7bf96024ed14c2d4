/*
 * Checks a PLAYBACK_PREVIOUS acknowledgement and returns a PLAYBACK_PREV intent without extras
 * only when the single body byte is 0x00. Anything else, a header other than four bytes, or a read
 * error gives null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 *          PlaybackPrevParser.java is used to parse the PLAYBACK_PREVIOUS
 *          response message.
 * </pre>
 */
class PlaybackPrevParser implements ResponseParser {

	final LogTags parent;

	PlaybackPrevParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			try {
				intent = new Intent(
						"com.samsung.samsungband.intent.action.PLAYBACK_PREV_ACTION");
				// A non-zero byte is logged and turns the intent already built back into null.
				int param1 = in.read();
				if (param1 != 0x00) {
					ConsoleLogger.info(LogTags.TAG,
							"PLAYBACK_PREVIOUS param1 is not correct: " + param1);
					intent = null;
				}
			} catch (IOException e) {
				ConsoleLogger.error(LogTags.TAG,
						"PLAYBACK_PREVIOUS response fail:", e);
				intent = null;
			}
		}
		return intent;
	}

}
