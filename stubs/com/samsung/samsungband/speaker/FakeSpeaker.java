/*
 * Stand-in for the speaker hardware (the Bluetooth party speaker / mini compo the app drives),
 * which can't be had here. It sits on the far end of the app's SPP socket: it reads the command
 * frames CommandType writes (0xAA 0x55 LEN ID params... CHK), keeps the state the app asks about,
 * and answers with the response frames LogTags names (0xFF h1 h2 h3 payload...), each computed
 * from that state. All codes come from CommandType and LogTags; none is repeated here.
 */
package com.samsung.samsungband.speaker;

import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.response.LogTags;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class FakeSpeaker {

    /** Source codes as the app's REQUEST_SWITCH_SOURCE sends them. */
    public static final int MOBILE = 6, CD = 2, USB = 3, HDMI = 4, TVSC = 7, AUX2 = 17, TUNER = 18, AUX = 19,
            USB1 = 49, USB2 = 50;

    /** One received command: its type and its parameter bytes (unsigned). */
    public static class Command {
        public final CommandType type;
        public final int[] params;

        Command(CommandType type, int[] params) {
            this.type = type;
            this.params = params;
        }

        @Override
        public String toString() {
            return type + Arrays.toString(params);
        }
    }

    // ---- state (public so a test can read or preset it) ----
    public final Set<Integer> sources = new LinkedHashSet<Integer>(Arrays.asList(MOBILE, CD, USB, TUNER, AUX));
    public volatile int source = MOBILE;
    /** Module 245: the newest mini compo, with party, football and all beat-waving modes. */
    public volatile int product = 0, moduleId = 245, buyerCode = 0, mpecVersion = 0x0102;
    /** Capability bits as SystemInfoParser reads them: 30 volume steps, AM, FM step 100. */
    public volatile int caps = 0x23;
    /** Product 1 (a sound bar) answers APP_START with this model name instead of capabilities. */
    public volatile String modelName = "J-Series";
    public volatile int volume = 10, mute = 0;
    /** 1 play, 2 pause, 3 stop (PLAYBACK_STATUS codes). */
    public volatile int playStatus = 3;
    /** Repeat code on the wire: 0 off, 1 track, 3 folder, 9 all, 4 random. */
    public volatile int repeat = 0;
    public volatile boolean timeRepeat;
    /** Current track (1-based) of the current USB/CD source and its play position. */
    public volatile int track = 1, positionSec = 0, trackSeconds = 200;
    public final List<String[]> usbTracks = Collections.synchronizedList(new ArrayList<String[]>());
    public volatile int cdTracks = 10;
    /** 0 FM, 1 AM. Frequencies in the app's units: FM 0.01 MHz, AM kHz. */
    public volatile int band = 0, fmFreq = 8750, amFreq = 531, stereo = 1, tunerMode = 0;
    public final int[] fmPresets = new int[15], amPresets = new int[15];
    public volatile int audioMode = 0, eqMode = 0, giga = 0, football = 0;
    /** Set by CURRENT_MODE_TONE: DSP_EQ_CHANGED and RESET_EQ_VALUE then work on the tone bands. */
    public volatile boolean toneMode;
    /** DJ effect bytes as the app sends them: ((value + 15) << 3) | mode. */
    public volatile int dj1 = 15 << 3, dj2 = 15 << 3;
    public final int[] eq = new int[5], userEq = new int[5], tone = new int[7];
    public volatile int tempo = 0;
    public volatile boolean tempoSupported = true;
    public volatile int btPower = 1, beatWavingMode = 0, micVolume = 5, ampMute = 0, selectSwitch = 0, nonStopRelay = 0;
    public final int[] speakerColours = new int[4];
    public volatile CommandType lastInstrument;
    public volatile boolean poweredOn = true;

    public final List<Command> received = Collections.synchronizedList(new ArrayList<Command>());

    private final BlockingDeque<byte[]> outbox = new LinkedBlockingDeque<byte[]>();
    private volatile boolean busy;
    private volatile boolean alive;
    private volatile InputStream commands;
    private volatile OutputStream replies;
    private volatile InputStream appSide;
    private long playStartedAt;

    public FakeSpeaker() {
        for (int i = 1; i <= 12; i++) {
            usbTracks.add(new String[] { "Folder " + (char) ('A' + (i - 1) / 6), String.format("Song %02d", i) });
        }
        for (int i = 0; i < 6; i++) {
            fmPresets[i] = 8750 + 250 * (i + 1);
            amPresets[i] = 531 + 90 * (i + 1);
        }
    }

    /**
     * Starts one long-lived reader of the command stream and one long-lived writer of the reply
     * stream. appSide (may be null) is the app's end of the reply pipe: each frame is written only
     * once the app has read the previous one, so the 3 header bytes always arrive together.
     */
    public synchronized void attach(InputStream commands, OutputStream replies, InputStream appSide) {
        detach();
        this.commands = commands;
        this.replies = replies;
        this.appSide = appSide;
        alive = true;
        outbox.clear();
        Thread reader = new Thread(this::readLoop, "FakeSpeaker-reader");
        Thread writer = new Thread(this::writeLoop, "FakeSpeaker-writer");
        reader.setDaemon(true);
        writer.setDaemon(true);
        reader.start();
        writer.start();
    }

    public synchronized void detach() {
        alive = false;
    }

    /** True when no command is being handled or waits in the pipe, and every reply has been read. */
    public boolean isIdle() {
        try {
            return !busy && outbox.isEmpty() && (commands == null || commands.available() == 0)
                    && (appSide == null || appSide.available() == 0);
        } catch (IOException e) {
            return true;
        }
    }

    public List<CommandType> receivedTypes() {
        List<CommandType> types = new ArrayList<CommandType>();
        synchronized (received) {
            for (Command c : received) {
                types.add(c.type);
            }
        }
        return types;
    }

    // ---- device-side actions (keys on the speaker itself; unsolicited messages) ----

    /** Sends any frame of the given type with the given payload, as the speaker does unasked. */
    public void push(LogTags type, int... payload) {
        outbox.add(frame(type, payload.length + 1, payload));
    }

    /** Sends bytes as they are (one write), e.g. a broken frame. */
    public void pushRaw(byte... bytes) {
        outbox.add(bytes);
    }

    public void pressNext() {
        push(LogTags.PLAYBACK_NEXT, 0);
    }

    public void pressPrev() {
        push(LogTags.PLAYBACK_PREV, 0);
    }

    public void pressPower() {
        poweredOn = false;
        push(LogTags.POWER_OFF, 0);
    }

    // ---- wire ----

    private void readLoop() {
        InputStream in = commands;
        try {
            while (alive && in == commands) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                if (b != (CommandType.PREAMBLE_0 & 0xFF) || in.read() != (CommandType.PREAMBLE_1 & 0xFF)) {
                    continue;
                }
                busy = true;
                int len = in.read();
                byte[] body = new byte[Math.max(len, 0) + 1];
                body[0] = (byte) len;
                for (int i = 1; i < body.length; i++) {
                    body[i] = (byte) in.read();
                }
                int chk = in.read();
                if (len > 0 && chk >= 0 && (byte) chk == CommandType.checksum(body)) {
                    decode(body);
                }
                busy = false;
            }
        } catch (IOException e) {
            // the app closed the socket
        } finally {
            busy = false;
        }
    }

    private void writeLoop() {
        OutputStream out = replies;
        long tick = 0;
        try {
            while (alive && out == replies) {
                if (timeRepeat && playStatus == 1 && System.currentTimeMillis() - tick >= 1000) {
                    tick = System.currentTimeMillis();
                    replyTime();
                }
                byte[] frame = outbox.poll(200, TimeUnit.MILLISECONDS);
                if (frame == null) {
                    continue;
                }
                if (!alive || out != replies) {
                    // the speaker was hooked to a newer socket meanwhile: that one's writer sends it
                    outbox.offerFirst(frame);
                    return;
                }
                for (int i = 0; i < 200 && appSide != null && appSide.available() > 0; i++) {
                    Thread.sleep(10);
                }
                out.write(frame);
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the socket
        }
    }

    private void decode(byte[] body) {
        int id = body[1] & 0xFF;
        int[] params = new int[body.length - 2];
        for (int i = 0; i < params.length; i++) {
            params[i] = body[i + 2] & 0xFF;
        }
        for (CommandType type : CommandType.values()) {
            if (type.commandId == id && type != CommandType.UNKNOWN_COMMAND) {
                received.add(new Command(type, params));
                synchronized (this) {
                    handle(type, params);
                }
                return;
            }
        }
    }

    private byte[] frame(LogTags type, int h2, int... payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = (byte) 0xFF;
        f[1] = type.h1;
        f[2] = (byte) h2;
        f[3] = type.h3;
        for (int i = 0; i < payload.length; i++) {
            f[i + 4] = (byte) payload[i];
        }
        return f;
    }

    private void reply(LogTags type, int... payload) {
        outbox.add(frame(type, payload.length + 1, payload));
    }

    private static int p(int[] params, int i, int dflt) {
        return i < params.length ? params[i] : dflt;
    }

    private static int wide(int[] params, int i) {
        return p(params, i, 0) | p(params, i + 1, 0) << 8;
    }

    // ---- commands ----

    private void handle(CommandType type, int[] a) {
        switch (type) {
            case APP_START:
                poweredOn = true;
                if (product == 0) {
                    reply(LogTags.SYSTEM_INFO, 0, 0, 0, 0, moduleId, caps, buyerCode, mpecVersion >> 8, mpecVersion & 0xFF);
                } else {
                    int[] info = new int[4 + modelName.length()];
                    info[3] = product;
                    for (int i = 0; i < modelName.length(); i++) {
                        info[4 + i] = modelName.charAt(i) & 0xFF;
                    }
                    reply(LogTags.SYSTEM_INFO, info);
                }
                replySource();
                break;
            case REQUEST_SWITCH_SOURCE:
                if (sources.contains(p(a, 0, -1))) {
                    source = a[0];
                    playStatus = 3;
                    if (source == TUNER && a.length > 1) {
                        band = a[1] == 1 ? 1 : 0;
                    }
                }
                replySource();
                break;
            case SWITCH_TUNER_AM:
            case SWITCH_TUNER_FM:
                band = type == CommandType.SWITCH_TUNER_AM ? 1 : 0;
                source = TUNER;
                replySource();
                break;
            case VOLUME_UP:
            case VOLUME_DOWN:
                volume = Math.max(0, Math.min(volumeMax(), volume + (type == CommandType.VOLUME_UP ? 1 : -1)));
                mute = 0;
                // fall through
            case REQ_CUR_VOLUME:
                reply(LogTags.VOLUME, 0, volume, volumeMax());
                break;
            case MUTE:
                mute = mute == 0 ? 1 : 0;
                // fall through
            case REQ_CUR_MUTE:
                reply(LogTags.MUTE_MODE, 0, mute);
                break;
            case PLAY_PAUSE:
                setPlaying(playStatus != 1);
                replyPlayback();
                break;
            case STOP:
                positionSec = 0;
                playStatus = 3;
                replyPlayback();
                break;
            case PLAY_SELECTED_SONG:
                track = Math.max(1, wide(a, 0));
                positionSec = 0;
                setPlaying(true);
                replyPlayback();
                replySong();
                break;
            case F_SKIP:
            case R_SKIP:
                int count = trackCount();
                if (count > 0) {
                    if (type == CommandType.F_SKIP) {
                        track = track >= count ? 1 : track + 1;
                    } else if (position() <= 3) {
                        track = track <= 1 ? count : track - 1;
                    }
                    positionSec = 0;
                    if (playStatus == 1) {
                        playStartedAt = System.currentTimeMillis();
                    }
                    replySong();
                }
                break;
            case TOGGLE_REPEAT_MODE:
                int[] cycle = { 0, 1, 3, 9, 4 };
                int next = 0;
                for (int i = 0; i < cycle.length; i++) {
                    if (cycle[i] == repeat) {
                        next = cycle[(i + 1) % cycle.length];
                    }
                }
                repeat = next;
                // fall through
            case REQ_CUR_REPEAT:
                reply(LogTags.REPEAT, repeat);
                break;
            case REQ_NOW_PLAYING_TIME_ONCE:
            case REQ_NOW_PLAYING_TIME_REPEAT:
                timeRepeat = type == CommandType.REQ_NOW_PLAYING_TIME_REPEAT;
                replyTime();
                break;
            case REQUEST_TRACK_TOTAL_NUMBER:
                int total = trackCount();
                reply(LogTags.TRACK_TOTAL, source == CD ? 0 : 1, total >> 8, total & 0xFF);
                break;
            case REQUEST_CURRENT_TRACK_INFO:
                replySong();
                break;
            case REQUEST_TRACKS_BY_START_NMUMBER:
                replyTracks(p(a, 1, 1) | p(a, 2, 0) << 8, p(a, 3, 0));
                break;
            case REQ_CUR_FREQ:
                replyFreq();
                break;
            case MOVE_TO_FREQ:
                setFreq(wide(a, 0));
                replyFreq();
                break;
            case TUNING_FREQ_UP_SHORT:
            case TUNING_FREQ_DOWN_SHORT:
                setFreq(stepped(freq(), type == CommandType.TUNING_FREQ_UP_SHORT ? 1 : -1));
                replyFreq();
                break;
            case TUNING_FREQ_UP_LONG:
            case TUNING_FREQ_DOWN_LONG:
                reply(LogTags.TUNER_FREQ_TUNING, 0, 1);
                setFreq(seek(type == CommandType.TUNING_FREQ_UP_LONG ? 1 : -1));
                replyFreq();
                break;
            case CHANGE_PRESET_INFO:
                for (int i = 0; i < 15; i++) {
                    presets()[i] = wide(a, 2 * i);
                }
                break;
            case REQ_PRESET:
                int[] list = p(a, 0, band) == 1 ? amPresets : fmPresets;
                int[] payload = new int[31];
                payload[0] = 1;
                for (int i = 0; i < 15; i++) {
                    payload[1 + 2 * i] = list[i] & 0xFF;
                    payload[2 + 2 * i] = list[i] >> 8;
                }
                reply(LogTags.PRESET_FREQ, payload);
                break;
            case TUNNING_MO_ST:
                stereo = stereo == 1 ? 0 : 1;
                // fall through
            case REQUEST_CURRENT_MO_ST:
                reply(LogTags.CURRENT_MO_ST, 0, stereo);
                break;
            case TUNER_MODE_TOGGLE:
                tunerMode = tunerMode == 0 ? 1 : 0;
                // fall through
            case REQ_TUNER_CUR_MODE_MANUAL_PRESET:
                reply(LogTags.TUNER_MODE, 0, tunerMode);
                break;
            case REQUEST_TUNER_ALL_STATUS:
                reply(LogTags.CURRENT_TUNER_STATUS, 0, freq() & 0xFF, freq() >> 8, band, stereo, tunerMode);
                break;
            case AUDIO_CURRENT_MODE:
                audioMode = p(a, 0, 0);
                toneMode = false;
                replyEffect();
                break;
            case EQ_MOVE_TO_SELECTED_MODE:
                eqMode = p(a, 0, 0);
                if (eqMode == 0) {
                    Arrays.fill(eq, 0);
                } else if (eqMode == 10) {
                    System.arraycopy(userEq, 0, eq, 0, eq.length);
                }
                replyEffect();
                break;
            case DSP_EQ_CHANGED:
                int[] bands = toneMode ? tone : eq;
                if (p(a, 0, 99) < bands.length) {
                    bands[a[0]] = (byte) p(a, 1, 0);
                }
                break;
            case RESET_EQ_VALUE:
                if (toneMode) {
                    Arrays.fill(tone, 0);
                    replyTone();
                } else {
                    Arrays.fill(eq, 0);
                    replyEffect();
                }
                break;
            case SAVE_TO_USER_EQ_MODE:
                System.arraycopy(eq, 0, userEq, 0, eq.length);
                eqMode = 10;
                replyEffect();
                break;
            case CURRENT_MODE_TONE:
                toneMode = true;
                replyTone();
                break;
            case GIGA_TOGGLE:
                giga = giga == 0 ? 1 : 0;
                // fall through
            case CURRENT_GIGA_MODE:
                replyEffect();
                break;
            case DJEFFECT1_CHANGED:
                dj1 = p(a, 0, dj1);
                replyEffect();
                break;
            case DJEFFECT2_CHANGED:
                dj2 = p(a, 0, dj2);
                replyEffect();
                break;
            case FOOTBALL_MODE_CHANGED:
            case FOOTBALL_MODE_SET:
                football = p(a, 0, 0);
                replyEffect();
                break;
            case TEMPO_CHANGE:
                tempo = (byte) p(a, 0, 0);
                // fall through
            case TEMPO_KEY:
                reply(LogTags.TEMPO_STATUS, tempoSupported ? 0 : 1, tempo == 0 ? 0 : 1, tempo & 0xFF);
                break;
            case BEATWAVING1:
                for (int i = 0; i < speakerColours.length && i < a.length; i++) {
                    speakerColours[i] = a[i];
                }
                break;
            case BEATWAVING_SELECT_MODE:
                beatWavingMode = p(a, 0, 0);
                // fall through
            case BEAT_WAVING_IN:
            case BEAT_WAVING_OUT:
            case REQUEST_CURRENT_BEAT_WAVING_MODE:
                reply(LogTags.BEAT_WAVING, 0, beatWavingMode);
                break;
            case BLUETOOTH_POWER_ON:
            case BLUETOOTH_POWER_OFF:
                btPower = type == CommandType.BLUETOOTH_POWER_ON ? 1 : 0;
                // fall through
            case REQUEST_CURRENT_BT_POWER_MODE:
                reply(LogTags.BT_POWER, 0, btPower);
                break;
            case MIC_VOLUME_UP:
            case MIC_VOLUME_DOWN:
                micVolume = Math.max(0, Math.min(15, micVolume + (type == CommandType.MIC_VOLUME_UP ? 1 : -1)));
                break;
            case AMP_MUTE_CONTROL:
                ampMute = p(a, 0, 0);
                break;
            case PLAY_SELECTED_SONG_SWITCH:
                selectSwitch = p(a, 0, 0);
                break;
            case POWER:
                if (poweredOn) {
                    pressPower();
                } else {
                    poweredOn = true;
                }
                break;
            case SOURCE:
                List<Integer> all = new ArrayList<Integer>(sources);
                source = all.get((all.indexOf(source) + 1) % all.size());
                playStatus = 3;
                replySource();
                break;
            case FOOTBALL:
                football = (football + 1) % 3;
                replyEffect();
                break;
            case NON_STOP_RELAY:
                nonStopRelay = nonStopRelay == 0 ? 1 : 0;
                reply(LogTags.NON_STOP_RELAY, 0, nonStopRelay);
                break;
            default:
                if (type.name().startsWith("INSTRUMENT_") || type.name().startsWith("FOOTBALL_")) {
                    lastInstrument = type;
                }
                // SCAN_FF/FR, woofer, night, sound and surround keys and the like: the speaker acts,
                // the app waits for nothing.
                break;
        }
    }

    private int volumeMax() {
        return (caps & 0x01) != 0 ? 30 : 50;
    }

    private void replySource() {
        if (source == TUNER) {
            reply(LogTags.SOURCE, TUNER, band);
        } else {
            reply(LogTags.SOURCE, source);
        }
    }

    private void setPlaying(boolean play) {
        if (play) {
            playStartedAt = System.currentTimeMillis();
        } else {
            positionSec = position();
        }
        playStatus = play ? 1 : 2;
    }

    private int position() {
        long played = playStatus == 1 ? (System.currentTimeMillis() - playStartedAt) / 1000 : 0;
        return (int) Math.min(trackSeconds, positionSec + played);
    }

    /** Also sent every second while playing after REQ_NOW_PLAYING_TIME_REPEAT, until _ONCE. */
    private void replyTime() {
        int now = position();
        reply(LogTags.NOW_PLAYING_TIME, trackSeconds / 3600, trackSeconds / 60 % 60, trackSeconds % 60,
                now / 3600, now / 60 % 60, now % 60);
    }

    private void replyPlayback() {
        reply(LogTags.PLAYBACK_STATUS, 0, playStatus);
    }

    private int trackCount() {
        if (source == CD) {
            return cdTracks;
        }
        return source == USB || source == USB1 || source == USB2 ? usbTracks.size() : 0;
    }

    private static byte[] text(String s) {
        byte[] utf8 = s.getBytes(Charset.forName("UTF-8"));
        byte[] out = new byte[utf8.length + 3];
        out[0] = (byte) 0xEF;
        out[1] = (byte) 0xBB;
        out[2] = (byte) 0xBF;
        System.arraycopy(utf8, 0, out, 3, utf8.length);
        return out;
    }

    /** index(2) folderLen(2) titleLen(2) folderAddress(4) folder title, two-byte fields high first. */
    private void writeTrack(ByteArrayOutputStream out, int index) {
        String[] t = usbTracks.get(index - 1);
        byte[] folder = text(t[0]);
        byte[] title = text(t[1]);
        int folderNo = 1;
        for (int i = 0; i < index - 1; i++) {
            if (!usbTracks.get(i)[0].equals(usbTracks.get(i + 1)[0])) {
                folderNo++;
            }
        }
        int[] head = { index >> 8, index & 0xFF, folder.length >> 8, folder.length & 0xFF, title.length >> 8,
                title.length & 0xFF, 0, 0, 0, folderNo };
        for (int b : head) {
            out.write(b);
        }
        out.write(folder, 0, folder.length);
        out.write(title, 0, title.length);
    }

    private void replySong() {
        int count = trackCount();
        if (count == 0) {
            return;
        }
        track = Math.min(Math.max(track, 1), count);
        if (source == CD) {
            reply(LogTags.CURRENT_SONG, 0, track);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        writeTrack(out, track);
        reply(LogTags.CURRENT_SONG, unsigned(out.toByteArray()));
    }

    /** TX_SONG flag 4: h2 carries the source code instead of a length. */
    private void replyTracks(int start, int n) {
        int count = trackCount();
        if (source == CD || count == 0) {
            return;
        }
        n = Math.max(0, Math.min(n, count - start + 1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] head = { 4, start >> 8, start & 0xFF, n, 0, 0 };
        for (int b : head) {
            out.write(b);
        }
        for (int i = start; i < start + n; i++) {
            writeTrack(out, i);
        }
        outbox.add(frame(LogTags.TX_SONG, source, unsigned(out.toByteArray())));
    }

    private static int[] unsigned(byte[] bytes) {
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = bytes[i] & 0xFF;
        }
        return values;
    }

    private int freq() {
        return band == 1 ? amFreq : fmFreq;
    }

    private int[] presets() {
        return band == 1 ? amPresets : fmPresets;
    }

    private void setFreq(int f) {
        int min = band == 1 ? 522 : 8750, max = band == 1 ? 1710 : 10800;
        f = Math.max(min, Math.min(max, f));
        if (band == 1) {
            amFreq = f;
        } else {
            fmFreq = f;
        }
    }

    private int stepped(int f, int dir) {
        int step = band == 1 ? ((caps & 0x40) != 0 ? 10 : 9) : ((caps & 0x20) != 0 ? 10 : 5);
        return f + dir * step;
    }

    /** Seeking stops at the nearest preset station in that direction, else one step on. */
    private int seek(int dir) {
        int best = -1;
        for (int f : presets()) {
            if (f != 0 && (f - freq()) * dir > 0 && (best == -1 || Math.abs(f - freq()) < Math.abs(best - freq()))) {
                best = f;
            }
        }
        return best != -1 ? best : stepped(freq(), dir);
    }

    private void replyFreq() {
        int presetNo = 0;
        int[] list = presets();
        for (int i = 0; i < list.length; i++) {
            if (list[i] == freq() && presetNo == 0) {
                presetNo = i + 1;
            }
        }
        reply(LogTags.CURRENT_FREQ, 0, freq() & 0xFF, freq() >> 8, presetNo);
    }

    private void replyEffect() {
        reply(LogTags.AUDIO_EFFECT, eqMode, giga, dj1, dj2, football, eq[0] + 6, eq[1] + 6, eq[2] + 6, eq[3] + 6,
                eq[4] + 6);
    }

    private void replyTone() {
        for (int i = 0; i < tone.length; i++) {
            reply(LogTags.TONE_EQ, 2, i, tone[i] & 0xFF);
        }
    }
}
