package com.samsung.samsungband.response;

import com.samsung.samsungband.controller.io.ResponseParser;
import com.samsung.samsungband.controller.io.TxSongResponseProcessor;

/**
 * The speaker's response types. A response frame is {@code 0xFF h1 h2 h3 payload...}: h1 and h3
 * name the type, h2 is one more than the payload length. Each type gives a new parser for its payload;
 * HEADER_RESPONSE (waiting for a header) and UNKNOWN_RESPONSE have none.
 */
public enum LogTags {
    HEADER_RESPONSE(0, 0),
    UNKNOWN_RESPONSE(0, 0),
    SOURCE(0x0B, 0x67) {
        @Override
        public ResponseParser getParser() {
            return new SourceCommandParser(this);
        }
    },
    SYSTEM_INFO(0x0B, 0x60) {
        @Override
        public ResponseParser getParser() {
            return new SystemInfoParser(this);
        }
    },
    TVSC_INFO(0x0B, 0x61) {
        @Override
        public ResponseParser getParser() {
            return new TvscInfoParser(this);
        }
    },
    VOLUME(0x0B, 0x70) {
        @Override
        public ResponseParser getParser() {
            return new VolumeParser(this);
        }
    },
    MUTE_MODE(0x0B, 0x71) {
        @Override
        public ResponseParser getParser() {
            return new MuteModeParser(this);
        }
    },
    BT_POWER(0x0B, 0x72) {
        @Override
        public ResponseParser getParser() {
            return new BtPowerParser(this);
        }
    },
    POWER_OFF(0x0B, 0x73) {
        @Override
        public ResponseParser getParser() {
            return new PowerOffParser(this);
        }
    },
    CUR_PLAY_STATUS(0x0B, 0x83) {
        @Override
        public ResponseParser getParser() {
            return new CurPlayStatusParser(this);
        }
    },
    PLAY_MODE(0x0B, 0x84) {
        @Override
        public ResponseParser getParser() {
            return new PlayModeParser(this);
        }
    },
    PLAYBACK_STATUS(0x0B, 0x85) {
        @Override
        public ResponseParser getParser() {
            return new PlaybackStatusParser(this);
        }
    },
    REPEAT(0x0B, 0x86) {
        @Override
        public ResponseParser getParser() {
            return new RepeatParser(this);
        }
    },
    NOW_PLAYING_TIME(0x0B, 0x87) {
        @Override
        public ResponseParser getParser() {
            return new NowPlayingTimeParser(this);
        }
    },
    PLAY_PRE_NEXT(0x0B, 0x88) {
        @Override
        public ResponseParser getParser() {
            return new PlayPreNextParser(this);
        }
    },
    PLAYBACK_NEXT(0x0B, 0x89) {
        @Override
        public ResponseParser getParser() {
            return new PlaybackNextParser(this);
        }
    },
    PLAYBACK_PREV(0x0B, 0x8A) {
        @Override
        public ResponseParser getParser() {
            return new PlaybackPrevParser(this);
        }
    },
    CURRENT_SONG(0x0B, 0x8B) {
        @Override
        public ResponseParser getParser() {
            return new CurrentSongParser(this);
        }
    },
    TRACK_TOTAL(0x0B, 0x8C) {
        @Override
        public ResponseParser getParser() {
            return new TrackTotalParser(this);
        }
    },
    FILE_SEARCH_DONE(0x0B, 0x8D) {
        @Override
        public ResponseParser getParser() {
            return new FileSearchDoneParser(this);
        }
    },
    TX_SONG(0x0B, 0x8E) {
        @Override
        public ResponseParser getParser() {
            return new TxSongResponseProcessor();
        }
    },
    CURRENT_FREQ(0x0B, 0x90) {
        @Override
        public ResponseParser getParser() {
            return new CurrentFreqParser(this);
        }
    },
    CURRENT_MO_ST(0x0B, 0x91) {
        @Override
        public ResponseParser getParser() {
            return new CurrentMoStParser(this);
        }
    },
    CURRENT_TUNER_STATUS(0x0B, 0x92) {
        @Override
        public ResponseParser getParser() {
            return new CurrentTunerStatusParser(this);
        }
    },
    PRESET_FREQ(0x0B, 0x93) {
        @Override
        public ResponseParser getParser() {
            return new PresetFreqParser(this);
        }
    },
    TUNER_MODE(0x0B, 0x94) {
        @Override
        public ResponseParser getParser() {
            return new TunerModeParser(this);
        }
    },
    TUNER_FREQ_TUNING(0x0B, 0x95) {
        @Override
        public ResponseParser getParser() {
            return new TunerFreqTuningParser(this);
        }
    },
    AUDIO_EFFECT(0x0B, 0xA0) {
        @Override
        public ResponseParser getParser() {
            return new AudioEffectParser(this);
        }
    },
    TONE_EQ(0x0B, 0xA1) {
        @Override
        public ResponseParser getParser() {
            return new ToneEqParser(this);
        }
    },
    BEAT_WAVING(0x0B, 0xA2) {
        @Override
        public ResponseParser getParser() {
            return new BeatWavingParser(this);
        }
    },
    TEMPO_STATUS(0x0B, 0xA3) {
        @Override
        public ResponseParser getParser() {
            return new TempoStatusParser(this);
        }
    },
    NON_STOP_RELAY(0x0B, 0xA4) {
        @Override
        public ResponseParser getParser() {
            return new NonStopRelayParser(this);
        }
    };

    public static final String TAG = "LogTags";

    public final byte h1;
    public final byte h3;

    LogTags(int h1, int h3) {
        this.h1 = (byte) h1;
        this.h3 = (byte) h3;
    }

    /**
     * The type named by header bytes 1 and 3; UNKNOWN_RESPONSE when no type has them.
     */
    public static LogTags fromBytes(byte h1, byte h3) {
        for (LogTags type : values()) {
            if (type.h1 == h1 && type.h3 == h3 && type != HEADER_RESPONSE && type != UNKNOWN_RESPONSE) {
                return type;
            }
        }
        return UNKNOWN_RESPONSE;
    }

    public ResponseParser getParser() {
        return null;
    }
}
