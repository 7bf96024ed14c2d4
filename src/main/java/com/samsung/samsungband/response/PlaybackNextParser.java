/*
 * Checks a PLAYBACK_NEXT acknowledgement and returns a PLAYBACK_NEXT intent with no extras when
 * its one body byte is 0x00, and otherwise returns null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 *          PlaybackNextParser.java is used to parse the PLAYBACK_NEXT
 *          response message.
 * </pre>
 */
class PlaybackNextParser implements ResponseParser {

	final LogTags parent;

	PlaybackNextParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			try {
				// The intent is created before the byte is checked and is dropped again if the
				// byte is not 0x00 or the read fails.
				intent = new Intent(
						"com.samsung.samsungband.intent.action.PLAYBACK_NEXT_ACTION");
				int param1 = in.read();
				if (param1 != 0x00) {
					ConsoleLogger.info(LogTags.TAG,
							"PLAYBACK_NEXT param1 is not correct: " + param1);
					intent = null;
				}
			} catch (IOException e) {
				ConsoleLogger.error(LogTags.TAG, "PLAYBACK_NEXT response fail:",
						e);
				intent = null;
			}
		}
		return intent;
	}
}
