/*
 * Reads the source byte of a file-search-done response and returns an intent that names the source
 * as a string, or null when the header is not four bytes or the read fails.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>FileSearchDoneParser.java is used to parse the
 * FILE_SEARCH_DONE_RESPONSE message.
 * </pre>
 */
class FileSearchDoneParser implements ResponseParser {

	final LogTags parent;

	FileSearchDoneParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			try {
				String strSourceType;
				int sourceType = in.read();
				switch (sourceType) {
				case 0x03: // USB
					strSourceType = "USB";
					break;
				case 0x31: // USB1
					strSourceType = "USB1";
					break;
				case 0x32: // USB2
					strSourceType = "USB2";
					break;
				case 0x02: // CD
					strSourceType = "CD";
					break;
				// Any unlisted byte falls back to "USB", so the AudioType extra is always one of
				// the four names above.
				default:
					strSourceType = "USB";
					break;
				}
				ConsoleLogger.debug(LogTags.TAG,
						"FILE_SEARCH_DONE_RESPONSE, strSourceType= "
								+ strSourceType);

				intent = new Intent("com.intent.action.FILE_SEARCH_DONE_RESPONSE_ACTION");
				intent.putExtra("AudioType", strSourceType);
			} catch (IOException e) {
				// A read error is only printed to the stack trace, not logged through
				// ConsoleLogger.
				intent = null;
				e.printStackTrace();
			}
		}

		return intent;
	}
}
