package com.samsung.samsungband.controller.remote;

import com.samsung.samsungband.R;
import com.samsung.samsungband.holder.ValueHolder;

/**
 * Every command the app sends to the speaker, with its id byte, and the frame it is written in:
 * {@code 0xAA 0x55 LEN ID param... CHK}, where LEN counts ID and the parameter bytes and CHK is
 * the low byte of the sum of LEN through the last parameter. An Integer or Byte parameter is one
 * byte; byte[] is copied as it is; int[] gives one byte per value. For WIDE commands every int (an
 * Integer or an int[] value) is two bytes, low byte first (frequencies); a Byte stays one byte.
 */
public enum CommandType {
    UNKNOWN_COMMAND(0x00),
    APP_START(0x01),
    REQUEST_SWITCH_SOURCE(0x02),
    VOLUME_UP(0x03),
    VOLUME_DOWN(0x04),
    REQ_CUR_VOLUME(0x05),
    MUTE(0x06),
    REQ_CUR_MUTE(0x07),
    PLAY_PAUSE(0x08),
    STOP(0x09),
    F_SKIP(0x0A),
    R_SKIP(0x0B),
    SCAN_FF(0x0C),
    SCAN_FR(0x0D),
    TOGGLE_REPEAT_MODE(0x0E),
    REQ_CUR_REPEAT(0x0F),
    REQ_NOW_PLAYING_TIME_ONCE(0x10),
    REQ_NOW_PLAYING_TIME_REPEAT(0x11),
    REQUEST_CURRENT_TRACK_INFO(0x12),
    REQUEST_TRACK_TOTAL_NUMBER(0x13),
    REQUEST_TRACKS_BY_START_NMUMBER(0x14),
    PLAY_SELECTED_SONG(0x15),
    PLAY_SELECTED_SONG_SWITCH(0x16),
    SWITCH_TUNER_AM(0x20),
    SWITCH_TUNER_FM(0x21),
    REQ_CUR_FREQ(0x22),
    MOVE_TO_FREQ(0x23, true),
    TUNING_FREQ_UP_SHORT(0x24),
    TUNING_FREQ_DOWN_SHORT(0x25),
    TUNING_FREQ_UP_LONG(0x26),
    TUNING_FREQ_DOWN_LONG(0x27),
    REQ_PRESET(0x28),
    CHANGE_PRESET_INFO(0x29, true),
    REQUEST_CURRENT_MO_ST(0x2A),
    TUNNING_MO_ST(0x2B),
    REQ_TUNER_CUR_MODE_MANUAL_PRESET(0x2C),
    TUNER_MODE_TOGGLE(0x2D),
    REQUEST_TUNER_ALL_STATUS(0x2E),
    AUDIO_CURRENT_MODE(0x30),
    EQ_MOVE_TO_SELECTED_MODE(0x31),
    DSP_EQ_CHANGED(0x32),
    RESET_EQ_VALUE(0x33),
    SAVE_TO_USER_EQ_MODE(0x34),
    CURRENT_MODE_TONE(0x35),
    GIGA_TOGGLE(0x36),
    CURRENT_GIGA_MODE(0x37),
    DJEFFECT1_CHANGED(0x38),
    DJEFFECT2_CHANGED(0x39),
    TEMPO_KEY(0x3A),
    TEMPO_CHANGE(0x3B),
    BEATWAVING1(0x3C),
    BEATWAVING_SELECT_MODE(0x3D),
    BEAT_WAVING_IN(0x3E),
    BEAT_WAVING_OUT(0x3F),
    REQUEST_CURRENT_BEAT_WAVING_MODE(0x40),
    BLUETOOTH_POWER_ON(0x41),
    BLUETOOTH_POWER_OFF(0x42),
    REQUEST_CURRENT_BT_POWER_MODE(0x43),
    MIC_VOLUME_UP(0x44),
    MIC_VOLUME_DOWN(0x45),
    FOOTBALL_MODE_CHANGED(0x50),
    FOOTBALL_MODE_SET(0x51),
    FOOTBALL_SIREN_A(0x52),
    FOOTBALL_VUVUZELA_A(0x53),
    FOOTBALL_CHEERING_A(0x54),
    FOOTBALL_CHEERING_B(0x55),
    AMP_MUTE_CONTROL(0x60),
    INSTRUMENT_LATIN_KIT_A(0x61),
    INSTRUMENT_LATIN_KIT_B(0x62),
    INSTRUMENT_HIPHOP_SLICES_KIT(0x63),
    INSTRUMENT_ELECTRO_PARTY_KIT(0x64),
    INSTRUMENT_AGOGO_A(0x65),
    INSTRUMENT_AGOGO_B(0x66),
    INSTRUMENT_BONGO_LOOP_100_A(0x67),
    INSTRUMENT_BONGO_LOOP_100_B(0x68),
    INSTRUMENT_CABASA_A(0x69),
    INSTRUMENT_CABASA_B(0x6A),
    INSTRUMENT_CAXIROLA_A(0x6B),
    INSTRUMENT_CAXIROLA_B(0x6C),
    INSTRUMENT_CUICA_A(0x6D),
    INSTRUMENT_CUICA_B(0x6E),
    INSTRUMENT_PANDEIRO_A(0x6F),
    INSTRUMENT_PANDEIRO_B(0x70),
    INSTRUMENT_CLAP_A(0x71),
    INSTRUMENT_CLAP_B(0x72),
    INSTRUMENT_HAT_CLOSE(0x73),
    INSTRUMENT_HAT_OPEN(0x74),
    INSTRUMENT_KICK_A(0x75),
    INSTRUMENT_KICK_B(0x76),
    INSTRUMENT_SNARE_A(0x77),
    INSTRUMENT_SNARE_B(0x78),
    INSTRUMENT_SCRATCHING_A(0x79),
    INSTRUMENT_SCRATCHING_B(0x7A),
    INSTRUMENT_VOCODER_A(0x7B),
    INSTRUMENT_VOCODER_B(0x7C),
    POWER(0x80),
    SOURCE(0x81),
    WOOFER(0x82),
    NIGHT_MODE(0x83),
    SOUND_MODE(0x84),
    SURROUND_MODE(0x85),
    FOOTBALL(0x86),
    NON_STOP_RELAY(0x87),
    USER_EQ(0x88),
    PRESET(0x89),
    MEMORY(0x8A),
    FOLDER_DOWN(0x8B),
    FOLDER_UP(0x8C),
    ENTER(0x8D),
    USB_REC(0x8E),
    REC_SPEED(0x8F),
    TIMER_ON_OFF(0x90),
    TIMER_SET(0x91),
    SLEEP(0x92),
    DELETE(0x93),
    DISPLAY_DEMO(0x94),
    KARAOKE(0x95),
    MY_LIST(0x96),
    SEARCH(0x97);

    public static final byte PREAMBLE_0 = (byte) 0xAA;
    public static final byte PREAMBLE_1 = 0x55;

    public final int commandId;
    private final boolean wide;

    CommandType(int commandId) {
        this(commandId, false);
    }

    CommandType(int commandId, boolean wide) {
        this.commandId = commandId;
        this.wide = wide;
    }

    /**
     * The command of a remote key, by the key's view id; UNKNOWN_COMMAND for any other view.
     */
    public static CommandType fromIds(int[] viewIds) {
        switch (viewIds[0]) {
            case R.id.btn_rm_mute: return MUTE;
            case R.id.btn_rm_r_skip: return R_SKIP;
            case R.id.btn_rm_f_skip: return F_SKIP;
            case R.id.btn_rm_stop: return STOP;
            case R.id.btn_rm_play_pause: return PLAY_PAUSE;
            case R.id.btn_rm_repeat: return TOGGLE_REPEAT_MODE;
            case R.id.btn_rm_volume_up: return VOLUME_UP;
            case R.id.btn_rm_volume_down: return VOLUME_DOWN;
            case R.id.btn_rm_mic_volume_up: return MIC_VOLUME_UP;
            case R.id.btn_rm_mic_volume_down: return MIC_VOLUME_DOWN;
            case R.id.btn_rm_power: return POWER;
            case R.id.btn_rm_source: return SOURCE;
            case R.id.btn_rm_woofer: return WOOFER;
            case R.id.btn_rm_nightmode: return NIGHT_MODE;
            case R.id.btn_rm_sound_mode: return SOUND_MODE;
            case R.id.btn_rm_surround_mode: return SURROUND_MODE;
            case R.id.btn_rm_giga: return GIGA_TOGGLE;
            case R.id.btn_rm_tuning_up: return TUNING_FREQ_UP_SHORT;
            case R.id.btn_rm_tuning_down: return TUNING_FREQ_DOWN_SHORT;
            case R.id.btn_rm_football: return FOOTBALL;
            case R.id.btn_rc_non_stop_relay: return NON_STOP_RELAY;
            case R.id.btn_rm_user_eq: return USER_EQ;
            case R.id.btn_rm_preset: return PRESET;
            case R.id.btn_rm_memory: return MEMORY;
            case R.id.btn_rm_folder_down: return FOLDER_DOWN;
            case R.id.btn_rm_folder_up: return FOLDER_UP;
            case R.id.btn_rm_enter: return ENTER;
            case R.id.btn_rm_usb_rec: return USB_REC;
            case R.id.btn_rm_rec_speed: return REC_SPEED;
            case R.id.btn_rm_timer_on_of: return TIMER_ON_OFF;
            case R.id.btn_rm_timer_set: return TIMER_SET;
            case R.id.btn_rm_sleep: return SLEEP;
            case R.id.btn_rm_delete: return DELETE;
            case R.id.btn_rm_display_demo: return DISPLAY_DEMO;
            case R.id.btn_rm_karaoke: return KARAOKE;
            case R.id.btn_rm_my_list: return MY_LIST;
            case R.id.btn_rm_search: return SEARCH;
            default: return UNKNOWN_COMMAND;
        }
    }

    public byte[] encode(Object... params) {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        body.write(commandId);
        for (Object param : params) {
            if (param instanceof byte[]) {
                body.write((byte[]) param, 0, ((byte[]) param).length);
            } else if (param instanceof int[]) {
                for (int value : (int[]) param) {
                    writeInt(body, value);
                }
            } else if (param instanceof Byte) {
                body.write((Byte) param);
            } else if (param instanceof Number) {
                writeInt(body, ((Number) param).intValue());
            }
        }
        byte[] payload = body.toByteArray();
        byte[] frame = new byte[payload.length + 4];
        frame[0] = PREAMBLE_0;
        frame[1] = PREAMBLE_1;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = checksum(java.util.Arrays.copyOfRange(frame, 2, frame.length - 1));
        return frame;
    }

    private void writeInt(java.io.ByteArrayOutputStream out, int value) {
        out.write(value);
        if (wide) {
            out.write(value >> 8);
        }
    }

    /**
     * A frame is valid when it has its preamble, a length that fits and the right checksum.
     */
    public static boolean isValid(ValueHolder value) {
        if (!(value.getValue() instanceof byte[])) {
            return false;
        }
        byte[] frame = (byte[]) value.getValue();
        return frame.length >= 5 && frame[0] == PREAMBLE_0 && frame[1] == PREAMBLE_1
                && (frame[2] & 0xFF) == frame.length - 4
                && frame[frame.length - 1] == checksum(java.util.Arrays.copyOfRange(frame, 2, frame.length - 1));
    }

    public static byte checksum(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b;
        }
        return (byte) sum;
    }
}
