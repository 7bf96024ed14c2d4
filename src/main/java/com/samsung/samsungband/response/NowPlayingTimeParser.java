/*
 * Reads two hour-minute-second triples after a 4-byte header, total length first and then the
 * elapsed position, and returns both in milliseconds in one Intent. A header of another length or
 * a read error yields null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

class NowPlayingTimeParser implements ResponseParser {
    private final LogTags handler;

    NowPlayingTimeParser(LogTags handler) {
        this.handler = handler;
    }

    @Override
    public Intent parse(byte[] head, InputStream inputStream) {
        Intent resultIntent = null;
        if (head.length == 4) {
            try {
                // Each triple is three bytes in hours, minutes, seconds order, and the reads must
                // follow the wire order.
                int[] totalTime = new int[3];
                for (int i = 0; i < totalTime.length; i++) {
                    totalTime[i] = inputStream.read();
                }
                int[] nowTime = new int[3];
                for (int i = 0; i < nowTime.length; i++) {
                    nowTime[i] = inputStream.read();
                }
                ConsoleLogger.debug(LogTags.TAG, "Now playing total time: " + Arrays.toString(totalTime)
                        + ", now time: " + Arrays.toString(nowTime));

                resultIntent = new Intent("com.intent.action.NOW_PLAYING_TIME_ACTION");
                // For example, bytes 1, 2, 3 give 3600000 + 120000 + 3000 = 3723000 ms. A -1 read
                // at end of stream enters the sum as it is.
                int totalTimeAll = totalTime[0] * 60 * 60 * 1000 + totalTime[1] * 60 * 1000 + totalTime[2] * 1000;
                resultIntent.putExtra("TotalTime", totalTimeAll);

                int NowTimeAll = nowTime[0] * 60 * 60 * 1000 + nowTime[1] * 60 * 1000 + nowTime[2] * 1000;
                resultIntent.putExtra("NowTime", NowTimeAll);

            } catch (IOException e) {
                ConsoleLogger.error(LogTags.TAG, "NOW_PLAYING_TIME parse response fail:", e);
            }
        }
        return resultIntent;
    }

}
