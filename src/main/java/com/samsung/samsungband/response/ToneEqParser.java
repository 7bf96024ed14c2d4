/*
 * Reads a type byte and builds a CURRENT_TONE_EQ_VALUE intent. Type 1 carries an EQ band and a
 * level offset by 6. Type 2 carries a frequency band and a signed value. Any other type, a command
 * length other than 4, or an IOException returns null.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

class ToneEqParser implements ResponseParser {

    final LogTags holder;

    ToneEqParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullcommand, InputStream data) {
        Intent intent = null;
        if (fullcommand.length == 4) {
            try {
                Intent valueIntent = new Intent("com.intent.action.CURRENT_TONE_EQ_VALUE");
                int type = data.read();
                // The intent is created up front but returned only for type 1 or 2; for any other
                // type it is discarded. The two types use different extra keys under the same
                // action.
                if(type == 0x01) {
                    int band = data.read();
                    // For example, a level byte of 6 gives 0, and 9 gives +3.
                    int level = data.read() - 6;
                    ConsoleLogger.info(LogTags.TAG, "EQ : eqBand:"+band +", level:"+level);
                    valueIntent.putExtra("EQ_BAND", band);
                    valueIntent.putExtra("EQ_VALUE", level);
                    intent = valueIntent;
                } else if(type == 0x02) {
                    int freqBand = data.read();
                    // The cast to byte makes the value signed, so 0xFE gives -2 instead of 254.
                    byte freqValue = (byte)data.read();
                    ConsoleLogger.info(LogTags.TAG, "TONE_VALUE is "+
                                    "freqBand:"+freqBand
                                    +", freqValue:"+freqValue
                    );
                    valueIntent.putExtra("FREQ_BAND", freqBand);
                    valueIntent.putExtra("FREQ_VALUE", (int)freqValue);
                    intent = valueIntent;
                }
            } catch (IOException ioe) {
                ConsoleLogger.error(LogTags.TAG, "TONE_VALUE response fail:", ioe);
            }

        }
        return intent;
    }
}
