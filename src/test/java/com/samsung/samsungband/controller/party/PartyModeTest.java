package com.samsung.samsungband.controller.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.SpeakerTestSupport;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.controller.MainStart;
import com.samsung.samsungband.response.LogTags;
import com.samsung.samsungband.speaker.FakeSpeaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Party mode, opened from the main screen's page list, against the speaker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PartyModeTest {
    private FakeSpeaker speaker;
    private MainActivity main;

    /** Starts the app from its launcher on a speaker of this module id playing CD, opens party mode. */
    private void openParty(int moduleId) {
        speaker = SpeakerTestSupport.install();
        speaker.moduleId = moduleId;
        speaker.source = FakeSpeaker.CD;
        // The app keeps its session in statics: a new test is a new session.
        InitApplication.resetState();
        main = MainStart.start();
        main.findViewById(R.id.home_content_dropdown_btn).performClick();
        ListView pages = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.home_content_popup_list);
        pages.performItemClick(null, 1, 0);
        SpeakerTestSupport.settle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        SpeakerTestSupport.settle();
    }

    private static void touch(View view, int action, float xDp, float yDp) {
        float d = view.getResources().getDisplayMetrics().density;
        MotionEvent event = MotionEvent.obtain(0, 0, action, xDp * d, yDp * d, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static TextView label(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return (TextView) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void djEffectCheckedShowsSpeakerState() {
        openParty(245);
        click(R.id.cb_dj_chorus);
        assertEquals(0x7A, speaker.dj1);
        assertEquals("0", label((ViewGroup) main.findViewById(R.id.text_wheel_progress)).getText().toString());

        click(R.id.cb_dj_flanger);
        assertEquals(0x79, speaker.dj1);
        assertFalse(((CheckBox) main.findViewById(R.id.cb_dj_chorus)).isChecked());
    }

    @Test
    public void tempoUpOne() {
        openParty(245);
        click(R.id.rb_tempo);
        View bar = main.findViewById(R.id.sb);
        touch(bar, MotionEvent.ACTION_DOWN, 24, 100);
        touch(bar, MotionEvent.ACTION_MOVE, 24, 89);
        touch(bar, MotionEvent.ACTION_UP, 24, 89);
        SpeakerTestSupport.settle();
        assertEquals(1, speaker.tempo);
        assertEquals("+1", ((TextView) main.findViewById(R.id.seekbar_thumb_text)).getText().toString());
        // a tempo report with an error keeps the tempo shown
        speaker.push(LogTags.TEMPO_STATUS, 0, 2, 0);
        SpeakerTestSupport.settle();
        assertEquals("+1", ((TextView) main.findViewById(R.id.seekbar_thumb_text)).getText().toString());
    }

    @Test
    public void beatWavingModePickedOnWheel() {
        openParty(245);
        click(R.id.rb_beat_waving);
        // The speaker's mode report brings the select-mode page.
        View wheel = main.findViewById(R.id.id_SelectWheelView);
        touch(wheel, MotionEvent.ACTION_DOWN, 100, 150);
        touch(wheel, MotionEvent.ACTION_UP, 100, 150);
        SpeakerTestSupport.settle();
        assertEquals(1, speaker.beatWavingMode);

        // Coming back to the page lists the 26 modes once.
        click(R.id.rb_user_mode);
        click(R.id.rb_selectmode);
        Fragment party = main.getSupportFragmentManager().findFragmentByTag("1");
        Fragment beat = party.getChildFragmentManager().findFragmentById(R.id.fl_content);
        BeatStardustFragment select = (BeatStardustFragment) beat.getChildFragmentManager().findFragmentById(R.id.content);
        assertEquals(26, select.modeNames.size());
        assertEquals(1, select.modeWheel.getCurrentItem());
    }

    /** Picks colour 2 (100 degrees on the ring) for one speaker, then taps it in play mode. */
    private void pickAndTap(int pallet, int speakerId) {
        click(R.id.rb_beat_waving);
        click(R.id.rb_user_mode);
        click(R.id.btn_color_change);
        View ring = main.findViewById(pallet);
        touch(ring, MotionEvent.ACTION_DOWN, 88, 169);
        touch(ring, MotionEvent.ACTION_UP, 88, 169);
        click(R.id.btn_done);
        click(speakerId);
    }

    @Test
    public void speakerColourForFourSpeakers() {
        openParty(245);
        pickAndTap(R.id.pallet_top_left, R.id.speaker_top_left);
        assertEquals(0, speaker.speakerColours[0]);
        assertEquals(0x82, speaker.speakerColours[2]);
    }

    @Test
    public void speakerColourForTwoSpeakers() {
        openParty(230);
        pickAndTap(R.id.idSelectColortLeft, R.id.idSpeakerBigBtnLeft);
        assertEquals(0x82, speaker.speakerColours[0]);
        assertEquals(0x82, speaker.speakerColours[2]);
        assertEquals(0, speaker.speakerColours[1]);
    }

    /** Ticking and unticking the guide's label box leaves the guide on. */
    @Test
    public void guideLabelToggleSavesTheBox() {
        openParty(245);
        View label = main.findViewById(R.id.guide_party_mode).findViewById(R.id.cb_guide_text);
        label.performClick();
        assertFalse(InitApplication.getSettingsPrefs().getBoolean("guideOn", true));
        label.performClick();
        assertTrue(InitApplication.getSettingsPrefs().getBoolean("guideOn", true));
    }
}
