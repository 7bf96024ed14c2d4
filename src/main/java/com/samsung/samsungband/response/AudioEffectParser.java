/*
 * Turns one audio-effect response into a broadcast Intent by reading ten bytes from the stream in
 * a fixed order: EQ mode, GIGA value, two DJ effect bytes, a football byte and five EQ band
 * levels. Each DJ effect byte is split into a mode and a signed value. The result is null if the
 * command is not 4 bytes long or if reading throws.
 */
package com.samsung.samsungband.response;

import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

class AudioEffectParser implements ResponseParser {

    final LogTags holder;

    AudioEffectParser(LogTags holder) {
        this.holder = holder;
    }

    @Override
    public Intent parse(byte[] fullcommand, InputStream data) {
        Intent intent = null;
        // Only a 4-byte command is parsed; any other length returns null without reading the
        // stream.
        if (fullcommand.length == 4) {
            try {
                intent = new Intent("com.intent.action.CURRENT_AUDIO_EFFECT_ACTION");
                // The read order is fixed and must match the layout of the payload; reordering
                // these reads would shift every later field.
                int EQ_mode = data.read();
                int GIGA_value = data.read();
                int DJEffect1 = data.read();
                int DJEffect2 = data.read();
                int football = data.read();
                ConsoleLogger.info(LogTags.TAG, "djeffect1 is:" + DJEffect1 + ", djeffect2 is:" + DJEffect2);
                int[] EQ_freq_value = new int[5];
                for (int i = 0; i < 5; i++) {
                    // Band levels are offset by 6, so a byte of 6 gives 0, 0 gives -6 and 12 gives
                    // +6.
                    EQ_freq_value[i] = data.read() - 6;
                }
                ConsoleLogger.info(LogTags.TAG, "EQ freq Preset value is: " + EQ_freq_value[0] + "," + EQ_freq_value[1] + "," + EQ_freq_value[2] + "," + EQ_freq_value[3] + "," + EQ_freq_value[4]);
                // The low 3 bits give the mode, and the remaining bits minus 15 give the value.
                // For example, 131 (0x83) gives mode 131 & 7 = 3 and value (131 >>> 3) - 15 = 16 -
                // 15 = 1.
                int DJEffect_1_mode = DJEffect1 & 0x07;
                int DJEffect_1_value = (DJEffect1 >>> 3) - 15;
                int DJEffect_2_mode = DJEffect2 & 0x07;
                int DJEffect_2_value = (DJEffect2 >>> 3) - 15;
                intent.putExtra("EQ_mode", EQ_mode);
                intent.putExtra("giga_sound", GIGA_value);
                intent.putExtra("DJEffect_1_Mode", DJEffect_1_mode);
                intent.putExtra("DJEffect_1_Value", DJEffect_1_value);
                // The second DJ effect is published under the Panning_ extra keys, not
                // DJEffect_2_.
                intent.putExtra("Panning_Mode", DJEffect_2_mode);
                intent.putExtra("Panning_Value", DJEffect_2_value);
                intent.putExtra("football", football);
                intent.putExtra("EQ_freq_value", EQ_freq_value);
                ConsoleLogger.info(LogTags.TAG, "EQ mode: "
                                + EQ_mode
                                + ", GIGA: "
                                + GIGA_value
                                + ", DJ effect1 mode: "
                                + DJEffect_1_mode
                                + ", DJ effect1 value: "
                                + DJEffect_1_value
                                + ", DJ effect2 mode: "
                                + DJEffect_2_mode
                                + ", DJ effect2 value: "
                                + DJEffect_2_value
                                + ", football: " + football
                );
            } catch (IOException ioe) {
                // On a read failure the partly filled intent is dropped and null is returned.
                ConsoleLogger.error(LogTags.TAG, "parse response fail:", ioe);
                intent = null;
            }
        }
        return intent;
    }
}
