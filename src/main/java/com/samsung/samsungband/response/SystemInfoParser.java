/*
 * Decodes a system-info response into a SYSTEM_INFO_ACTION intent whose contents depend on a
 * product byte, the fourth data byte. Product 0 reads a module id, a capability flag byte, a buyer
 * code and a two-byte version. Product 1 reads a model name whose length comes from
 * fullcommand[2]. Any other product returns an intent holding only Product. A command length other
 * than 4, or an IOException, gives null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

class SystemInfoParser implements ResponseParser {

    final LogTags holder;

    SystemInfoParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullcommand, InputStream data) {
        // This log line comes before the length check, so it is written on every call, including
        // calls that return null.
        ConsoleLogger.info(LogTags.TAG, "SYSTEM_INFO_RESPONSE is received");
        Intent intent = null;
        if (fullcommand.length == 4) {
            try {
                int moduleId, volumeStep, tunerSupportAm, usbCount, lightCount, auxCount,
                        fmStep, amStep, buyerCode, mpenVersionHigh, mpenVersionLow, product;
                // The first three data bytes are read only to reach the product byte.
                data.read(); // skip unused byte
                data.read(); // skip unused byte
                data.read(); // skip unused byte
                product = data.read();

                intent = new Intent("com.intent.action.SYSTEM_INFO_ACTION");
                // Product is always added, so for product values other than 0 and 1 the intent
                // carries only this extra.
                intent.putExtra("Product", product);
                if (product == 0) {
                    moduleId = data.read();

                    // each bit of this byte selects one capability
                    int isM2 = data.read();
                    // Each bit chooses between two fixed values. For example, 0x25 (bits 0, 2 and
                    // 5 set) gives volume step 30, no AM, 2 USB, 2 lights, 1 AUX, FM step 100 and
                    // AM step 9. Bit 7 is never tested.
                    if (((byte) isM2 & 0x01) == 0) {
                        volumeStep = 50;
                    } else {
                        volumeStep = 30;
                    }

                    if (((byte) isM2 & 0x02) == 0) {
                        tunerSupportAm = 0;
                    } else {
                        tunerSupportAm = 1;
                    }

                    if (((byte) isM2 & 0x04) == 0) {
                        usbCount = 1;
                    } else {
                        usbCount = 2;
                    }

                    if (((byte) isM2 & 0x08) == 0) {
                        lightCount = 2;
                    } else {
                        lightCount = 4;
                    }

                    if (((byte) isM2 & 0x10) == 0) {
                        auxCount = 1;
                    } else {
                        auxCount = 2;
                    }

                    if (((byte) isM2 & 0x20) == 0) {
                        fmStep = 50;
                    } else {
                        fmStep = 100;
                    }

                    if (((byte) isM2 & 0x40) == 0) {
                        amStep = 9;
                    } else {
                        amStep = 10;
                    }
                    buyerCode = data.read();

                    mpenVersionHigh = data.read();
                    mpenVersionLow = data.read();
                    // The version is big-endian: high 1 and low 2 give 1 * 256 + 2 = 258.
                    int mpecVerion = mpenVersionHigh * 256 + mpenVersionLow;
                    intent.putExtra("Module_ID", moduleId);
                    intent.putExtra("Volume_Step", volumeStep);
                    intent.putExtra("Tuner_SupportAM", tunerSupportAm);
                    intent.putExtra("USB_Count", usbCount);
                    intent.putExtra("Light_Count", lightCount);
                    intent.putExtra("AUX_Count", auxCount);
                    intent.putExtra("FM_Freq_Step", fmStep);
                    intent.putExtra("AM_Freq_Step", amStep);
                    intent.putExtra("Buyer_Code", buyerCode);
                    intent.putExtra("MPEC_Verion", mpecVerion);

                } else if (product == 1) {
                    // The name length is fullcommand[2] minus 5. For example, 12 allows up to 7
                    // bytes. Reading stops early at '|', and each byte becomes one char. A value
                    // of 5 or less, including bytes above 0x7F (which Java reads as negative),
                    // gives an empty name.
                    int modelNameLength = fullcommand[2] - 5;
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < modelNameLength; i++) {
                        int temp = data.read();
                        if (temp == '|') {
                            break;
                        }
                        stringBuffer.append((char) temp);
                    }
                    intent.putExtra("ModelName", stringBuffer.toString());
                    return intent;
                }

            } catch (IOException ioe) {
                // A read failure discards the partly built intent and returns null.
                ConsoleLogger.error(LogTags.TAG, "parse response fail:", ioe);
                intent = null;
            }

        }
        return intent;
    }

}
