/*
 * Reads one data byte and returns a SET_POWER_OFF intent only when that byte is 0. Any other
 * value, a command length other than 4, or an IOException gives null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

class PowerOffParser implements ResponseParser {

    final LogTags holder;

    PowerOffParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullcommand, InputStream data) {
        Intent intent = null;
        if (fullcommand.length == 4) {
            try {
                int temp = data.read();
                if (temp == 0) {
                    ConsoleLogger.info(LogTags.TAG, "Set Power Off");
                    // The intent carries no extras; its action alone is the signal.
                    intent = new Intent("com.samsung.samsungband.intent.action.SET_POWER_OFF");
                }
            } catch (IOException ioe) {
                ConsoleLogger.error(LogTags.TAG, "parse response fail:", ioe);
            }
        }
        return intent;
    }

}
