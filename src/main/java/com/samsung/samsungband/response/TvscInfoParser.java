/*
 * Handles a response whose first data byte selects its kind. A value of 220 reads one status byte
 * and maps it to an index from 0 to 5. A value of 221 reads a UTF-8 device name whose length comes
 * from fullcommand[2]. Both results go into one TVSC_INFO_ACTION intent together with param1.
 * Status stays -1 and the name stays empty when they do not apply. The result is null if the
 * command is not 4 bytes long or if reading fails.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

class TvscInfoParser implements ResponseParser {

    final LogTags holder;

    TvscInfoParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullcommand, InputStream data) {
        Intent intent = null;
        if (fullcommand.length == 4) {
            try {
                int param1 = data.read();
                int myStatus = -1;
                String deviceName = "";
                if (param1 == 220) {
                    int status = data.read();
                    ConsoleLogger.info(LogTags.TAG, "TVSC_INFO_ACTION status message, status from mini is: " + status);
                    // map the status byte to a status index, -1 if unknown
                    switch (status) {
                        case 0x80:
                            myStatus = 5;
                            break;
                        case 0x40:
                            myStatus = 4;
                            break;
                        case 0x20:
                            myStatus = 3;
                            break;
                        case 0x02:
                            myStatus = 0;
                            break;
                        case 0x04:
                            myStatus = 1;
                            break;
                        case 0x06:
                            myStatus = 2;
                            break;
                    }
                } else if (param1 == 221) {
                    ConsoleLogger.info(LogTags.TAG, "TVSC_INFO_ACTION device name message.");
                    // The name length is fullcommand[2] minus 2, clamped at 0. For example, 10
                    // reads 8 bytes, and 1 or any negative byte reads none.
                    int nickNameLen = Math.max(0, fullcommand[2] - 2);
                    ByteBuffer buffer = ByteBuffer.allocate(nickNameLen);
                    for (int i = 0; i < nickNameLen; i++) {
                        int temp = data.read();
                        buffer.put((byte) temp);
                    }
                    // trim removes leading and trailing characters at or below U+0020, such as
                    // padding spaces or NULs, after UTF-8 decoding.
                    deviceName = new String(buffer.array(), Charset.forName("UTF-8")).trim();
                }
                // An intent is built for every param1 value, including values other than 220 and
                // 221, which carry status -1 and an empty name.
                intent = new Intent("com.samsung.samsungband.intent.action.TVSC_INFO_ACTION");
                intent.putExtra("param1", param1);
                intent.putExtra("TVSCStatus", myStatus);
                intent.putExtra("TVSCDeviceName", deviceName);
                ConsoleLogger.info(LogTags.TAG, "process TVSC_INFO_ACTION, myStatus=" + myStatus + ", deviceName=" + deviceName);
            } catch (IOException ioe) {
                ConsoleLogger.error(LogTags.TAG, "parse TVSC_INFO_RESPONSE response fail:", ioe);
                intent = null;
            }
        }
        return intent;
    }
}
