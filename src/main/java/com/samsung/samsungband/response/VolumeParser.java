/*
 * Skips one data byte, then reads the current and total volume levels and publishes them in a
 * CUR_VOLUME_LEVEL_ACTION intent. It returns null when the command is not 4 bytes long or when
 * reading throws IOException.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

class VolumeParser implements ResponseParser {

    final LogTags holder;

    VolumeParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullcommand, InputStream data) {
        Intent intent = null;
        if (fullcommand.length == 4) {
            try {
                // The first data byte is read only to move past it.
                data.read();
                int currentVolumeLevel = data.read();
                // The total is taken from the payload rather than a constant, so both values come
                // from the same response.
                int totalVolumeLevel = data.read();
                ConsoleLogger.debug(LogTags.TAG,
                        "get volume message, curLevel is: " + currentVolumeLevel + ", totalLevel is: " + totalVolumeLevel);
                intent = new Intent("com.samsung.samsungband.intent.action.CUR_VOLUME_LEVEL_ACTION");
                intent.putExtra("CurVolumeLevel", currentVolumeLevel);
                intent.putExtra("TotalVolumeLevel", totalVolumeLevel);
            } catch (IOException ioe) {
                ConsoleLogger.error(LogTags.TAG, "parse response fail:", ioe);
            }
        }
        return intent;
    }
}
