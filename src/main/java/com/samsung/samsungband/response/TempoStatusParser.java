/*
 * Reads three tempo status bytes and returns a TEMPO_STATUS intent holding them as an int array,
 * or null on a non-four-byte header or a read error.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * <pre>
 *          TempoStatusParser.java is used to parse the tempo status
 *          response message.
 * </pre>
 */
class TempoStatusParser implements ResponseParser {

	final LogTags parent;

	TempoStatusParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			try {
				int[] tempRspValue = new int[3];
				for (int i = 0; i < 3; i++) {
					tempRspValue[i] = in.read();
				}
				// All three bytes are consumed before the check, and the intent is built only when
				// the first is 0x00 or 0x01; any other value returns null with nothing logged.
				if (tempRspValue[0] == 0x00 || tempRspValue[0] == 0x01) {
					ConsoleLogger.info(LogTags.TAG, "TempoRspValue is: "
							+ Arrays.toString(tempRspValue));
					intent = new Intent(
							"com.samsung.samsungband.intent.action.TEMPO_STATUS_ACTION");
					intent.putExtra("TempoRspValue", tempRspValue);
				}
			} catch (IOException e) {
				ConsoleLogger.error(LogTags.TAG, "parse response fail:", e);
				intent = null;
			}
		}
		return intent;
	}

}
