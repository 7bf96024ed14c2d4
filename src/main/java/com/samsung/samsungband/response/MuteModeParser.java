/*
 * Skips one data byte and publishes the next one as CurMuteMode in a CUR_MUTE_MODE_ACTION intent.
 * It returns null for a command length other than 4 or on IOException.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

class MuteModeParser implements ResponseParser {

    final LogTags holder;

    MuteModeParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullCommand, InputStream data) {
        Intent intent = null;
        if (fullCommand.length == 4) {
            try {
                // The first data byte is read only to move past it; the mute mode is in the second
                // byte.
                data.read();
                int curMuteMode = data.read();
                ConsoleLogger.debug(LogTags.TAG, "current mute mode is: " + curMuteMode);
                intent = new Intent("com.samsung.samsungband.intent.action.CUR_MUTE_MODE_ACTION");
                intent.putExtra("CurMuteMode", curMuteMode);
            } catch (IOException ioe) {
                ConsoleLogger.error(LogTags.TAG, "parse response fail:", ioe);
            }
        }
        return intent;
    }
}
