package com.samsung.samsungband.controller.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.samsungband.SpeakerTestSupport;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.RemoteSongPlayer;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.response.LogTags;
import com.samsung.samsungband.speaker.FakeSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The speaker link: connect, commands out, replies in and broadcast, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SpeakerLinkTest {
    private static final String C = "com.intent.action.", S = "com.samsung.samsungband.intent.action.";
    private final List<Intent> got = new CopyOnWriteArrayList<Intent>();
    private FakeSpeaker speaker;
    private List<Integer> messages;

    @Before
    public void connect() {
        speaker = SpeakerTestSupport.install();
        messages = SpeakerTestSupport.connect();
        IntentFilter filter = new IntentFilter();
        for (String a : new String[] { C + "SWITCH_SOURCE_ACTION", C + "SYSTEM_INFO_ACTION", S + "CUR_VOLUME_LEVEL_ACTION",
                S + "CUR_MUTE_MODE_ACTION", S + "PLAYBACK_STATUS_ACTION", C + "CURRENT_SONG_ACTION",
                S + "CUR_REPEAT_TYPE_ACTION", C + "NOW_PLAYING_MODE_ACTION", C + "CURRENT_FREQ_ACTION",
                C + "PRESET_FREQ_ACTION", C + "CURRENT_TUNER_STATUS", C + "CURRENT_AUDIO_EFFECT_ACTION",
                C + "CURRENT_TONE_EQ_VALUE", S + "CUR_BTPOWER_MODE_ACTION", S + "SET_POWER_OFF" }) {
            filter.addAction(a);
        }
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, filter);
    }

    private Intent await(String action) {
        SpeakerTestSupport.waitFor(() -> last(action) != null);
        return last(action);
    }

    private Intent last(String action) {
        Intent found = null;
        for (Intent i : got) {
            if (i.getAction().equals(action)) {
                found = i;
            }
        }
        return found;
    }

    private Intent exchange(String action, CommandType type, Object... params) {
        got.clear();
        SendCommandManager.send(type, params);
        Intent intent = await(action);
        assertNotNull(type + " gave no " + action, intent);
        return intent;
    }

    @Test
    public void connectingGivesSppThenA2dp() {
        assertTrue(messages.indexOf(4) >= 0 && messages.indexOf(4) < messages.indexOf(7));
        assertEquals(SpeakerTestSupport.ADDRESS, InitApplication.getDevice().device.getAddress());
        assertEquals(7, InitApplication.getDeviceStatus());
    }

    @Test
    public void commandReachesSpeakerAndVolumeAndMuteComeBack() {
        Intent volume = exchange(S + "CUR_VOLUME_LEVEL_ACTION", CommandType.VOLUME_UP);
        assertEquals(11, speaker.volume);
        assertEquals(11, volume.getIntExtra("CurVolumeLevel", -1));
        assertEquals(30, volume.getIntExtra("TotalVolumeLevel", -1));
        assertEquals(1, exchange(S + "CUR_MUTE_MODE_ACTION", CommandType.MUTE).getIntExtra("CurMuteMode", -1));
        assertEquals(CommandType.MUTE, speaker.received.get(speaker.received.size() - 1).type);
    }

    @Test
    public void systemInfoAndSource() {
        Intent info = exchange(C + "SYSTEM_INFO_ACTION", CommandType.APP_START);
        assertEquals(0, info.getIntExtra("Product", -1));
        assertEquals(245, info.getIntExtra("Module_ID", -1));
        assertEquals(30, info.getIntExtra("Volume_Step", -1));
        assertEquals(1, info.getIntExtra("Tuner_SupportAM", -1));
        assertEquals(100, info.getIntExtra("FM_Freq_Step", -1));
        assertEquals(258, info.getIntExtra("MPEC_Verion", -1));
        assertEquals(6, await(C + "SWITCH_SOURCE_ACTION").getIntExtra("sourceType", -1));
        Intent tuner = exchange(C + "SWITCH_SOURCE_ACTION", CommandType.SWITCH_TUNER_AM);
        assertEquals(18, tuner.getIntExtra("sourceType", -1));
        assertTrue(tuner.getBooleanExtra("sourceExtra", false));
        SpeakerTestSupport.settle();
        assertEquals("Tuner", InitApplication.getConnectedSource());
    }

    @Test
    public void playbackAndCurrentSong() {
        exchange(C + "SWITCH_SOURCE_ACTION", CommandType.REQUEST_SWITCH_SOURCE, FakeSpeaker.USB);
        Intent song = exchange(C + "CURRENT_SONG_ACTION", CommandType.REQUEST_CURRENT_TRACK_INFO, 3);
        assertEquals(1, song.getIntExtra("AudioType", -1));
        assertEquals(1, song.getIntExtra("SongIndex", -1));
        assertEquals("Folder A", song.getStringExtra("SongFolderName"));
        assertEquals("Song 01", song.getStringExtra("SongTitle"));
        assertEquals(2, exchange(C + "CURRENT_SONG_ACTION", CommandType.F_SKIP).getIntExtra("SongIndex", -1));
        assertEquals(3, exchange(S + "PLAYBACK_STATUS_ACTION", CommandType.STOP).getIntExtra("PlayStatus", -1));
        assertEquals(1, exchange(S + "CUR_REPEAT_TYPE_ACTION", CommandType.TOGGLE_REPEAT_MODE).getIntExtra("RepeatType", -1));
    }

    /** USB's track-source code is 3: the list request names USB, and its tracks play on the speaker. */
    @Test
    public void usbTrackListIsFetchedAndPlayable() {
        exchange(C + "SYSTEM_INFO_ACTION", CommandType.APP_START);
        exchange(C + "SWITCH_SOURCE_ACTION", CommandType.REQUEST_SWITCH_SOURCE, FakeSpeaker.USB);
        SpeakerTestSupport.settle();
        SendCommandManager.send(CommandType.REQUEST_TRACK_TOTAL_NUMBER);
        SpeakerTestSupport.waitFor(() -> count("USB") == 12);
        SpeakerTestSupport.settle();
        assertEquals(12, count("USB"));
        AudioItem first = (AudioItem) AudioListManager.getInstance().getRequestAudiosByType("USB").get(0);
        assertTrue(first instanceof RemoteSongPlayer);
        for (FakeSpeaker.Command c : speaker.received) {
            if (c.type == CommandType.REQUEST_TRACKS_BY_START_NMUMBER) {
                assertEquals(3, c.params[0]);
            }
        }
        assertEquals(1, speaker.playStatus);
    }

    private int count(String source) {
        List<?> list = AudioListManager.getInstance().getRequestAudiosByType(source);
        return list == null ? 0 : list.size();
    }

    @Test
    public void tunerReplies() {
        Intent freq = exchange(C + "CURRENT_FREQ_ACTION", CommandType.MOVE_TO_FREQ, 9250, 0);
        assertEquals(9250, freq.getIntExtra("CurrentFreq", -1));
        assertEquals(2, freq.getIntExtra("PresetIndex", -1));
        int[] presets = exchange(C + "PRESET_FREQ_ACTION", CommandType.REQ_PRESET, 0).getIntArrayExtra("PresetFreq");
        assertEquals(9000, presets[0]);
        assertEquals(0, presets[14]);
        exchange(C + "SWITCH_SOURCE_ACTION", CommandType.SWITCH_TUNER_AM);
        Intent status = exchange(C + "CURRENT_TUNER_STATUS", CommandType.REQUEST_TUNER_ALL_STATUS);
        assertEquals(531, status.getIntExtra("CurFreq", -1));
        assertEquals(1, status.getIntExtra("isFM", -1));
    }

    @Test
    public void effectsEqAndTone() {
        SendCommandManager.send(CommandType.AUDIO_CURRENT_MODE, 1);
        SendCommandManager.send(CommandType.DSP_EQ_CHANGED, new int[] { 2, -3 });
        Intent effect = exchange(C + "CURRENT_AUDIO_EFFECT_ACTION", CommandType.DJEFFECT1_CHANGED, (byte) ((4 + 15) << 3 | 2));
        assertArrayEquals(new int[] { 0, 0, -3, 0, 0 }, effect.getIntArrayExtra("EQ_freq_value"));
        assertEquals(2, effect.getIntExtra("DJEffect_1_Mode", -1));
        assertEquals(4, effect.getIntExtra("DJEffect_1_Value", -1));
        SendCommandManager.send(CommandType.CURRENT_MODE_TONE);
        SendCommandManager.send(CommandType.DSP_EQ_CHANGED, new int[] { 6, -2 });
        SpeakerTestSupport.settle();
        got.clear();
        SendCommandManager.send(CommandType.CURRENT_MODE_TONE);
        SpeakerTestSupport.settle();
        Intent tone = last(C + "CURRENT_TONE_EQ_VALUE");
        assertEquals(6, tone.getIntExtra("FREQ_BAND", -1));
        assertEquals(-2, tone.getIntExtra("FREQ_VALUE", 0));
    }

    @Test
    public void bluetoothPowerAndPowerOff() {
        assertEquals(0, exchange(S + "CUR_BTPOWER_MODE_ACTION", CommandType.BLUETOOTH_POWER_OFF).getIntExtra("CurBTPowerMode", -1));
        exchange(S + "SET_POWER_OFF", CommandType.POWER);
        assertTrue(!speaker.poweredOn);
    }

    /** A broken header and a frame of no known type are dropped; the frame after them still comes through. */
    @Test
    public void shortAndUnknownFramesAreDropped() {
        speaker.pushRaw((byte) 0xFF, LogTags.VOLUME.h1);
        speaker.push(LogTags.UNKNOWN_RESPONSE, 1, 2);
        SpeakerTestSupport.settle();
        got.clear();
        speaker.push(LogTags.PLAY_MODE, 0, 0x11, 9);
        Intent mode = await(C + "NOW_PLAYING_MODE_ACTION");
        assertEquals(1, mode.getIntExtra("PlayMode", -1));
        assertEquals(3, mode.getIntExtra("RepeatType", -1));
    }

    /** A header split across two reads still arrives, and a song record with empty names does not end the reading. */
    @Test
    public void splitHeadersAndEmptySongNamesKeepTheLinkReading() {
        got.clear();
        speaker.pushRaw((byte) 0xFF, LogTags.VOLUME.h1);
        speaker.pushRaw((byte) 4, LogTags.VOLUME.h3, (byte) 0, (byte) 12, (byte) 30);
        assertEquals(12, await(S + "CUR_VOLUME_LEVEL_ACTION").getIntExtra("CurVolumeLevel", -1));
        speaker.push(LogTags.TX_SONG, 1, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4);
        got.clear();
        speaker.push(LogTags.VOLUME, 0, 13, 30);
        assertEquals(13, await(S + "CUR_VOLUME_LEVEL_ACTION").getIntExtra("CurVolumeLevel", -1));
    }
}
