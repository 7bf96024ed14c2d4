package com.samsung.samsungband.controller.mylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.SpeakerTestSupport;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.controller.MainStart;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.response.LogTags;
import com.samsung.samsungband.speaker.FakeSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;


/** Speaker sources on the music page: the source popup, USB tracks, the AUX page, the tuner and its presets. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSourcesTest {
    private FakeSpeaker speaker;
    private MainActivity main;

    @Before
    public void start() {
        InitApplication.resetState();
        speaker = SpeakerTestSupport.install();
        speaker.sources.add(FakeSpeaker.USB1);
        SpeakerTestSupport.inFront(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
        SpeakerTestSupport.connect(new Handler(Looper.getMainLooper()));
        SpeakerTestSupport.settle();
        InitApplication.initScreenSize(RuntimeEnvironment.getApplication());
        main = MainStart.start();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the source popup and picks a source by its name. */
    private void switchTo(String source) {
        main.findViewById(R.id.music_source_btn).performClick();
        ListView list = (ListView) popup().findViewById(R.id.popup_menu_list);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (source.equals(list.getAdapter().getItem(i))) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
        SpeakerTestSupport.settle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        SpeakerTestSupport.settle();
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        SpeakerTestSupport.settle();
    }

    @Test
    public void switchingToAuxShowsTheAuxPage() {
        switchTo("AUX");
        assertEquals(FakeSpeaker.AUX, speaker.source);
        assertEquals("AUX", text(R.id.music_source_btn));
        assertEquals(main.getString(R.string.aux_ready_string), text(R.id.tv_aux_guide));
        click(R.id.audio_playing_volume);
        View volume = popup();
        assertEquals("10", ((TextView) volume.findViewById(R.id.volume_popup_value)).getText().toString());
        volume.findViewById(R.id.volume_popup_plus).performClick();
        volume.findViewById(R.id.volume_popup_mute).performClick();
        SpeakerTestSupport.settle();
        assertEquals(11, speaker.volume);
        assertEquals("11", ((TextView) volume.findViewById(R.id.volume_popup_value)).getText().toString());
        assertEquals(1, speaker.mute);
    }

    @Test
    public void theTvPageShowsTheSoundConnectState() {
        speaker.sources.add(FakeSpeaker.TVSC);
        switchTo("TV SoundConnect");
        assertEquals(main.getString(R.string.tv_nowplaying_string), text(R.id.tv_aux_guide));
        speaker.push(LogTags.TVSC_INFO, 220, 0x04);
        speaker.push(LogTags.TVSC_INFO, 221, 'L', 'i', 'v', 'i', 'n', 'g');
        SpeakerTestSupport.settle();
        assertEquals("Living", text(R.id.tv_device_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_aux_status).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_aux_guide).getVisibility());
    }

    @Test
    public void usbTracksAreListedAndAPickedOnePlaysOnTheSpeaker() {
        switchTo("USB1");
        speaker.push(LogTags.FILE_SEARCH_DONE, 0x31);
        SpeakerTestSupport.settle();
        assertEquals("Song 01", text(R.id.audio_playing_title));
        main.show("USB1");
        ListView songs = (ListView) main.findViewById(R.id.lv_base_list);
        assertEquals(12, songs.getAdapter().getCount());
        pick(songs, 2);
        assertEquals(3, speaker.track);
        assertEquals(1, speaker.playStatus);
        assertEquals("Song 03", text(R.id.audio_playing_title));
    }

    @Test
    public void tuningUpAndDownShowsTheSpeakersFrequency() {
        switchTo("Tuner");
        assertEquals("87.50MHz", text(R.id.tuner_playing_title));
        assertEquals("Stereo", text(R.id.tuner_mo_st));
        click(R.id.tuner_play_next);
        assertEquals("87.60MHz", text(R.id.tuner_playing_title));
        speaker.fmPresets[0] = 9000;
        main.findViewById(R.id.tuner_play_next).performLongClick();
        SpeakerTestSupport.settle();
        assertEquals("90.00MHz", text(R.id.tuner_playing_title));
        click(R.id.tuner_play_pre);
        assertEquals("89.90MHz", text(R.id.tuner_playing_title));
        click(R.id.tuner_mo_st);
        assertEquals("Mono", text(R.id.tuner_mo_st));
        click(R.id.tuner_fm_am);
        assertEquals("AM", text(R.id.tuner_fm_am));
        assertEquals("531kHz", text(R.id.tuner_playing_title));
    }

    @Test
    public void theTunerPageListensOnceAfterComingBack() {
        switchTo("Tuner");
        switchTo("AUX");
        switchTo("Tuner");
        int listening = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            listening += w.broadcastReceiver instanceof TunerStatusReceiver ? 1 : 0;
        }
        assertEquals(1, listening);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void turningTheWheelRingTunesOnRelease() {
        switchTo("Tuner");
        View wheel = main.findViewById(R.id.rotate_frame_handler);
        assertTrue(wheel.isShown());
        float x = wheel.getMeasuredWidth() / 2f, y = wheel.getMeasuredHeight() / 2f;
        // on the ring, straight right of the centre: 90 degrees, 51 steps of 10 from 87.50
        long now = SystemClock.uptimeMillis();
        float ring = x + 0.85f * Math.min(x, y);
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ring, y, 0));
        assertEquals("92.60MHz", text(R.id.tuner_playing_title));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, ring, y, 0));
        SpeakerTestSupport.settle();
        assertEquals(9260, speaker.fmFreq);
        // in the centre, clockwise across the top (340 to 5 degrees): one step up
        float r = 0.5f * Math.min(x, y);
        double from = Math.toRadians(340), to = Math.toRadians(5);
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                x + r * (float) Math.sin(from), y - r * (float) Math.cos(from), 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                x + r * (float) Math.sin(to), y - r * (float) Math.cos(to), 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                x + r * (float) Math.sin(to), y - r * (float) Math.cos(to), 0));
        SpeakerTestSupport.settle();
        assertEquals(9270, speaker.fmFreq);
    }

    @Test
    public void aPresetIsSavedAndThenSelected() {
        switchTo("Tuner");
        click(R.id.tuner_play_next);
        click(R.id.tuner_add_preset);
        View slots = popup();
        pick((ListView) slots.findViewById(R.id.tunerpresetlist), 7);
        slots.findViewById(R.id.button_ok).performClick();
        SpeakerTestSupport.settle();
        assertEquals(8760, speaker.fmPresets[7]);

        click(R.id.tuner_play_pre);
        click(R.id.tuner_preset_manual);
        assertEquals(main.getString(R.string.preset), text(R.id.tuner_preset_manual));
        click(R.id.tuner_add_preset);
        ListView presets = (ListView) popup().findViewById(R.id.tuner_preset_list);
        assertEquals("8. 87.60MHz", presets.getAdapter().getItem(7));
        pick(presets, 7);
        assertEquals(CommandType.MOVE_TO_FREQ, speaker.received.get(speaker.received.size() - 1).type);
        assertEquals(8760, speaker.fmFreq);
        assertEquals("87.60MHz", text(R.id.tuner_playing_title));
    }

    @Test
    public void thePresetListScreenSendsTheEditedList() {
        switchTo("Tuner");
        click(R.id.tuner_preset_manual);
        click(R.id.tuner_add_preset);
        popup().findViewById(R.id.tuner_preset_edit).performClick();
        TunerPresetListActivity list = Robolectric.buildActivity(TunerPresetListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SpeakerTestSupport.settle();
        assertEquals(15, list.listView.getAdapter().getCount());
        // Rows are 48 px and the grabber is the 48 px at the right end: touched and released,
        // then row 0 dragged onto row 1, then row 2 flung right.
        int x = list.listView.getWidth() - 24;
        SpeakerTestSupport.swipe(list.listView, x, 24, x, 24);
        SpeakerTestSupport.swipe(list.listView, x, 24, x, 114);
        SpeakerTestSupport.swipe(list.listView, x, 120, x + 23, 120);
        list.findViewById(R.id.btn_tuner_preset_done).performClick();
        SpeakerTestSupport.settle();
        assertEquals(9250, speaker.fmPresets[0]);
        assertEquals(9000, speaker.fmPresets[1]);
        assertEquals(9750, speaker.fmPresets[2]);
        assertEquals(0, speaker.fmPresets[14]);
        assertTrue(list.isFinishing());
    }
}
