/*
 * Reads one repeat code after a 4-byte header, maps it to a repeat type and returns that type in
 * an Intent. Other header lengths or a read error give null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

class RepeatParser implements ResponseParser {
    private final LogTags handler;

    RepeatParser(LogTags handler) {
        this.handler = handler;
    }

    /**
     * The table maps 1 to 1, 3 to 2, 9 to 3 and 4 to 4, and anything else to 0; for example, code
     * 9 gives type 3. PlayModeParser keeps an identical copy, so a change must be made in both.
     */
    private int toRepeatType(int repeat) {
        int type = 0;
        switch (repeat) {
            case 1:
                type = 1;
                break;
            case 3:
                type = 2;
                break;
            case 4:
                type = 4;
                break;
            case 9:
                type = 3;
                break;
        }
        return type;
    }

    @Override
    public Intent parse(byte[] head, InputStream inputStream) {
        Intent resultIntent = null;
        if (head.length == 4) {
            try {
                // Here the repeat code is the first body byte, whereas PlayModeParser reads it as
                // the third.
                int repeat = inputStream.read();

                int whichRepeatType = toRepeatType(repeat);

                ConsoleLogger.debug(LogTags.TAG, "get repeat message, repeat = " + repeat
                        + ", type is: " + whichRepeatType);

                resultIntent = new Intent("com.samsung.samsungband.intent.action.CUR_REPEAT_TYPE_ACTION");
                resultIntent.putExtra("RepeatType", whichRepeatType);

            } catch (IOException e) {
                ConsoleLogger.error(LogTags.TAG, "parse CUR_REPEAT_RESPONSE fail:", e);
            }
        }

        return resultIntent;
    }

}
