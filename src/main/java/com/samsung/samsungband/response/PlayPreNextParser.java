/*
 * Builds a previous/next Intent from the second byte after a 4-byte header. A header of another
 * length is only logged and, like a read error, gives null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

class PlayPreNextParser implements ResponseParser {
    private final LogTags handler;

    PlayPreNextParser(LogTags handler) {
        this.handler = handler;
    }

    @Override
    public Intent parse(byte[] head, InputStream inputStream) {
        Intent resultIntent = null;
        if (head.length != 4) {
            ConsoleLogger.info(LogTags.TAG,
                    "QUEUE_MODE_PlAY_PRE_OR_NEXT if (messageHead.length != ConstValues.HEAD_LENGTH)");
        } else {
            try {
                // The first body byte is skipped, and the value read next is passed on raw with no
                // range check.
                inputStream.read();
                int preOrNext = inputStream.read();

                resultIntent = new Intent("com.intent.action.PLAY_PRE_NEXT_ACTION");
                resultIntent.putExtra("PreOrNext", preOrNext);
            } catch (IOException e) {
                ConsoleLogger.error(LogTags.TAG, "QUEUE_MODE_PlAY_PRE_OR_NEXT parse response fail:", e);
            }
        }
        return resultIntent;
    }
}
