/*
 * Turns a source switch response into a SWITCH_SOURCE intent carrying the source byte, a fixed
 * response head and an AM flag. The third header byte selects extra handling: value 3 reads one
 * more body byte as the tuner state, and value 2 refreshes the home screen widget before the
 * intent is built. A non-four-byte header or a read error gives null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.widget.SamsungbandWidget;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>SourceCommandParser.java is used to parse the SOURCE_COMMAND_RESPONSE
 * from tx end.
 * </pre>
 */
class SourceCommandParser implements ResponseParser {

	final LogTags parent;

	SourceCommandParser(LogTags parent) {
		this.parent = parent;
	}

	@Override
	public Intent parse(byte[] header, InputStream in) {
		Intent intent = null;
		if (header.length == 4) {
			try {
				boolean isAm = false;
				intent = null;
				int tmpAudioType = in.read();
				int tuneState = 0;
				// tuner
				if (header[2] == 3) {
					// Only a tuner state of exactly 1 sets isAm; any other value leaves it false.
					tuneState = in.read();
					if (tuneState == 1) {
						isAm = true;
						ConsoleLogger.debug(LogTags.TAG, new StringBuilder(
								"SOURCE_COMMAND_RESPONSE, tuner, isAm = ")
								.append(isAm).toString());
					}
				} else if (header[2] == 2) {
					// refresh the home screen widget
					SamsungbandWidget.updateWidget(AppContext.getContext(),
							AudioPlayManager.getInstance());
				}
				ConsoleLogger.debug(
						LogTags.TAG,
						"SOURCE_COMMAND_RESPONSE, audioType = "
								+ tmpAudioType + " ("
								+ AppTools.getInputSourceName(tmpAudioType)
								+ ")");
				intent = new Intent("com.intent.action.SWITCH_SOURCE_ACTION");
				// Source byte 0x02 clears InitApplication's action-from-mobile flag.
				if (tmpAudioType == 0x02) {
					InitApplication.setActionFromMobile(false);
				}
				// responseHead is a fixed array, the same for every response this parser handles.
				intent.putExtra("responseHead", new int[] { -1, 11, 2, 103 });
				intent.putExtra("sourceType", tmpAudioType);
				intent.putExtra("sourceExtra", isAm);
				ConsoleLogger.debug(LogTags.TAG, "SOURCE_EXTRA = " + isAm);
			} catch (IOException e) {
				e.printStackTrace();
				intent = null;
			}
		}
		return intent;
	}

}
