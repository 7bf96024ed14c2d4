/*
 * Decodes a play-mode response after a 4-byte header. It skips one byte, keeps the low four bits
 * of the next byte as the play mode, and maps the third byte through toRepeatType. Both values go
 * out in one Intent, and a wrong header length or a read error gives null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;

class PlayModeParser implements ResponseParser {
    private final LogTags handler;

    PlayModeParser(LogTags handler) {
        this.handler = handler;
    }

    /**
     * Maps wire codes to repeat types: 1 to 1, 3 to 2, 9 to 3 and 4 to 4. Every other value,
     * including -1, becomes 0. RepeatParser holds the same table.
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
                // The unused byte must still be consumed so that the following reads line up.
                inputStream.read();//not use
                // A -1 from end of stream would mask to 15 here.
                int originalPlayMode = inputStream.read();
                // The low four bits, so 17 becomes 1 and 15 stays 15.
                int playMode = originalPlayMode & 0x0F;

                int repeat = inputStream.read();

                int type = toRepeatType(repeat);
                ConsoleLogger.debug(LogTags.TAG, "get play mode message, repeat = " + repeat + ", type is: " + type + ", originalPlayMode is:" + originalPlayMode
                        + ", low four bits of originalPlayMode is:" + playMode);

                resultIntent = new Intent("com.intent.action.NOW_PLAYING_MODE_ACTION");
                resultIntent.putExtra("PlayMode", playMode);
                resultIntent.putExtra("RepeatType", type);
            } catch (IOException e) {
                ConsoleLogger.error(LogTags.TAG, "NOW_PLAYING_TIME parse response fail:", e);
            }
        }
        return resultIntent;
    }

}
