/*
 * Reads a source byte and a two-byte track count from a track total response and returns an intent
 * carrying both, or null when the header is not four bytes or reading fails.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>TrackTotalParser.java is used to parse the
 * REQUEST_TRACK_TOTAL_NUMBER response message from tx end.
 * </pre>
 */
class TrackTotalParser implements ResponseParser {

	final LogTags parent;

	TrackTotalParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			// The three values start at zero, but they reach the intent only after all reads
			// succeed, because any IOException discards the intent.
			int audioType = 0, countHigh = 0, countLow = 0;
			int iTotalNumber = 0;
			try {
				audioType = in.read();
				countHigh = in.read();
				countLow = in.read();
				// Big-endian count. For example, countHigh 0x01 and countLow 0x2C give 256 + 44 = 300.
				iTotalNumber = countHigh * 256 + countLow;
				ConsoleLogger.debug(LogTags.TAG,
						"REQUEST_TRACK_TOTAL_NUMBER_RESPONSE, audioType= "
								+ audioType + " iTotalNumber==" + iTotalNumber);
				intent = new Intent(
						"com.intent.action.REQUEST_TRACK_TOTAL_NUMBER_RESPONSE_ACTION");
				intent.putExtra("AudioType", audioType);
				intent.putExtra("TotalNumber", iTotalNumber);
			} catch (IOException e) {
				// Read errors are printed to the stack trace rather than logged through
				// ConsoleLogger.
				e.printStackTrace();
				intent = null;
			}
		}

		return intent;
	}
}
