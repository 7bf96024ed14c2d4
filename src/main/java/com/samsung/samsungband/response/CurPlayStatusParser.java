/*
 * Skips one data byte and decodes the next one as a packed play-status byte, publishing a playing
 * flag and a disc status in a CUR_PLAY_STATUS_TYPE_ACTION intent. It returns null if the command
 * is not 4 bytes long or if reading fails.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

class CurPlayStatusParser implements ResponseParser {

    final LogTags holder;

    CurPlayStatusParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullcommand, InputStream data) {
        Intent intent = null;
        if (fullcommand.length == 4) {
            try {
                data.read();
                int playStatus = data.read();
                // Bits 5 and 6 equal to 01 mean playing, and bits 2 to 4 give the disc status. For
                // example, 44 (0b00101100): (44 >>> 5) & 3 = 1, so playing is 1; (44 >>> 2) & 7 =
                // 3, so the disc status is 3.
                int isPlaying = ((playStatus >>> 5) & 0x03) == 0x01 ? 1 : 0;
                int discStatus = (playStatus >>> 2) & 0x07;
                ConsoleLogger.debug(LogTags.TAG, "get play status message, playStatus is:" + playStatus
                        + ", IsPlaying is:" + isPlaying
                        + ", discStatus is:" + discStatus);
                intent = new Intent("com.samsung.samsungband.intent.action.CUR_PLAY_STATUS_TYPE_ACTION");
                intent.putExtra("PlayStatus", isPlaying);
                intent.putExtra("DiscStatus", discStatus);
            } catch (IOException ioe) {
                ConsoleLogger.error(LogTags.TAG, "parse CUR_PLAY_STATUS_RESPONSE fail:", ioe);
            }
        }
        return intent;
    }
}
