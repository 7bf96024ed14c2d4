/*
 * Reads a status byte and, only when it is 0, a beat-waving mode byte, which it returns in a
 * CURRENT_BEAT_WAVING_ACTION intent. Any other status byte, a command length other than 4, or an
 * IOException yields null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

class BeatWavingParser implements ResponseParser {

    final LogTags holder;

    BeatWavingParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullCommand, InputStream data) {
        Intent intent = null;
        int temp;
        if (fullCommand.length == 4) {
            try {
                temp = data.read();
                // When the status byte is not 0, the mode byte is not read and no intent is
                // created.
                if (temp == 0) {
                    int beat_wave_mode = data.read();
                    intent = new Intent("com.intent.action.CURRENT_BEAT_WAVING_ACTION");
                    intent.putExtra("Beat_waving_mode", beat_wave_mode);
                }
            } catch (IOException ioe) {
                ConsoleLogger.error(LogTags.TAG, "parse response fail:", ioe);
            }
        }
        return intent;
    }
}
