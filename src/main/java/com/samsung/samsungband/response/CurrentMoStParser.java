/*
 * Reads a current MO/ST response body and returns a CURRENT_MO_ST intent holding the second body
 * byte, or null on a non-four-byte header or a read error.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 *          CurrentMoStParser.java is used to parse the current MO/ST
 *          response message.
 * </pre>
 */
class CurrentMoStParser implements ResponseParser {

	final LogTags parent;

	CurrentMoStParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			try {
				intent = new Intent(
						"com.intent.action.CURRENT_MO_ST_ACTION");
				// The first body byte is read and discarded; only the next one is reported.
				in.read();
				int currentMOST = in.read();
				ConsoleLogger.info(LogTags.TAG, "cur MO/ST is: " + currentMOST);
				intent.putExtra("CurrentMOST", currentMOST);
			} catch (IOException e) {
				ConsoleLogger.error(LogTags.TAG, "parse response fail:", e);
				intent = null;
			}
		}
		return intent;
	}

}
