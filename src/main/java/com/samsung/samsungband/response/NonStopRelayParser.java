/*
 * Turns a non-stop relay response into an Intent that carries the relay mode. It requires a 4-byte
 * header, then reads a code byte, and only when that code is 0 or 1 does it read the mode byte.
 * Otherwise, or on a read error, it returns null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

class NonStopRelayParser implements ResponseParser {
    NonStopRelayParser (LogTags relayHandler) {
        this.handler = relayHandler;
    }

    private final LogTags handler;

    @Override
    public Intent parse(byte[] head, InputStream inputStream) {
        Intent resultIntent = null;
        if (head.length == 4) {
            int code;
            try {
                code = inputStream.read();
                // Any other code, including -1 at end of stream, leaves the result null. The mode
                // byte that follows is passed on unchecked.
                if (code == 0 || code == 1) {
                    int nonStopRelay = inputStream.read();
                    ConsoleLogger.info(LogTags.TAG, "non stop releay mode is: " + nonStopRelay);

                    resultIntent = new Intent("com.samsung.samsungband.intent.action.NON_STOP_RELAY_ACTION");
                    resultIntent.putExtra("NonStopRelayValue", nonStopRelay);
                }
            } catch (IOException e) {
                ConsoleLogger.error(LogTags.TAG, "parse response fail:", e);
            }
        }
        return resultIntent;
    }
}
