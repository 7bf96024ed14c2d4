/*
 * Skips one data byte and publishes the next one as CurBTPowerMode in a CUR_BTPOWER_MODE_ACTION
 * intent. It returns null when the command is not 4 bytes long or when reading throws IOException.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

class BtPowerParser implements ResponseParser {

    final LogTags holder;

    BtPowerParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullcommand, InputStream data) {
        Intent intent = null;
        if (fullcommand.length == 4) {
            try {
                data.read(); // skip first data byte
                int curBTPowerMode = data.read();
                intent = new Intent("com.samsung.samsungband.intent.action.CUR_BTPOWER_MODE_ACTION");
                // The raw byte value is passed on; no range check is made here.
                intent.putExtra("CurBTPowerMode", curBTPowerMode);
            } catch (IOException ioe) {
                ConsoleLogger.error(LogTags.TAG, "parse response fail:", ioe);
            }
        }
        return intent;
    }
}
