/*
 * Skips one data byte and sends the next one, unchanged, as PlayStatus in a PLAYBACK_STATUS_ACTION
 * intent. It returns null when the command is not 4 bytes long or reading throws.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

class PlaybackStatusParser implements ResponseParser {

    final LogTags holder;

    PlaybackStatusParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullcommand, InputStream data) {
        Intent intent = null;
        if (fullcommand.length == 4) {
            try {
                data.read(); //skip first data byte
                int playbackStatus = data.read();
                ConsoleLogger.debug(LogTags.TAG, "get playback status message, playback Status is:" + playbackStatus);
                intent = new Intent("com.samsung.samsungband.intent.action.PLAYBACK_STATUS_ACTION");
                // This uses the same PlayStatus key as CurPlayStatusParser, but here under a
                // different action and holding the raw byte rather than a 0/1 flag.
                intent.putExtra("PlayStatus", playbackStatus);
            } catch (IOException ioe) {
                ConsoleLogger.error(LogTags.TAG, "parse PLAYBACK_STATUS_ACTION fail:", ioe);
            }
        }
        return intent;
    }
}
