package com.samsung.samsungband.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.SpeakerTestSupport;
import com.samsung.samsungband.speaker.FakeSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Instrument pads (8-pad host and 4-kit page) and football mode, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PadsTest {

    private FakeSpeaker speaker;
    private MainActivity main;

    @Before
    public void setUp() {
        InitApplication.resetState();
        speaker = SpeakerTestSupport.install();
        SpeakerTestSupport.connect(new Handler(Looper.getMainLooper()));
        main = MainStart.start();
    }

    /** Picks a page in the main screen's drop-down (1 party mode, 2 football mode). */
    private void openPage(int index) {
        main.findViewById(R.id.home_content_dropdown_btn).performClick();
        ListView list = (ListView) main.contentPopup.getContentView().findViewById(R.id.home_content_popup_list);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        SpeakerTestSupport.settle();
    }

    private void openInstruments() {
        openPage(1);
        sent();
        main.findViewById(R.id.rb_instrument).performClick();
        SpeakerTestSupport.settle();
    }

    /** The pad and football commands the speaker got since the last call. */
    private List<String> sent() {
        List<String> out = new ArrayList<String>();
        synchronized (speaker.received) {
            for (FakeSpeaker.Command c : speaker.received) {
                String n = c.type.name();
                if (n.startsWith("INSTRUMENT_") || n.startsWith("FOOTBALL_") || n.equals("AMP_MUTE_CONTROL")
                        || n.equals("AUDIO_CURRENT_MODE")) {
                    out.add(c.toString());
                }
            }
            speaker.received.clear();
        }
        return out;
    }

    private void touch(int id, int action, float fx, float fy) {
        View v = main.findViewById(id);
        assertTrue(v.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() * fx, v.getHeight() * fy, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void hit(int id, float fx, float fy) {
        touch(id, MotionEvent.ACTION_DOWN, fx, fy);
        touch(id, MotionEvent.ACTION_UP, fx, fy);
    }

    private void arrow(int id) {
        main.findViewById(id).performClick();
        SpeakerTestSupport.settle();
    }

    @Test
    public void instrumentTabOpensAgogoUnmutedHitsBothHalvesAndLeavingMutes() {
        openInstruments();
        assertEquals(Arrays.asList("INSTRUMENT_LATIN_KIT_A[1]", "AMP_MUTE_CONTROL[1]"), sent());
        assertEquals(1, speaker.ampMute);
        assertEquals("Agogo", ((TextView) main.findViewById(R.id.tv_pm_instrument)).getText().toString());
        assertFalse(main.findViewById(R.id.btn_instruments_left).isEnabled());

        hit(R.id.ib_instrument_agogo, 0.25f, 0.5f);
        hit(R.id.ib_instrument_agogo, 0.75f, 0.5f);
        SpeakerTestSupport.settle();
        assertEquals(Arrays.asList("INSTRUMENT_AGOGO_A[]", "INSTRUMENT_AGOGO_B[]"), sent());

        main.findViewById(R.id.rb_dj_effect).performClick();
        SpeakerTestSupport.settle();
        assertTrue(sent().containsAll(Arrays.asList("INSTRUMENT_LATIN_KIT_A[0]", "AMP_MUTE_CONTROL[0]")));
        assertEquals(0, speaker.ampMute);
    }

    @Test
    public void eachOfTheEightPadsSendsItsKitAndBothSounds() {
        openInstruments();
        sent();
        // Pandeiro: centre vs rim; caxirola: top 23 % vs below; cuica and bongo: left 57 % vs right.
        Object[][] pads = {
                { R.id.ib_instrument_cabasa, 0.2f, 0.5f, 0.8f, 0.5f, "LATIN_KIT_A", "CABASA" },
                { R.id.ib_instrument_pandeiro_a, 0.5f, 0.5f, 0.95f, 0.5f, "LATIN_KIT_A", "PANDEIRO" },
                { R.id.ib_instrument_caxirola, 0.5f, 0.1f, 0.5f, 0.5f, "LATIN_KIT_B", "CAXIROLA" },
                { R.id.ib_instrument_cuica, 0.5f, 0.5f, 0.7f, 0.5f, "LATIN_KIT_B", "CUICA" },
                { R.id.ib_instrument_bongo_b, 0.5f, 0.5f, 0.7f, 0.5f, "LATIN_KIT_B", "BONGO_LOOP_100" } };
        String kit = "LATIN_KIT_A";
        for (Object[] p : pads) {
            arrow(R.id.btn_instruments_right);
            int id = (Integer) p[0];
            hit(id, (Float) p[1], (Float) p[2]);
            hit(id, (Float) p[3], (Float) p[4]);
            SpeakerTestSupport.settle();
            assertEquals(Arrays.asList("INSTRUMENT_" + kit + "[0]", "AMP_MUTE_CONTROL[0]", "INSTRUMENT_" + p[5] + "[1]",
                    "AMP_MUTE_CONTROL[1]", "INSTRUMENT_" + p[6] + "_A[]", "INSTRUMENT_" + p[6] + "_B[]"), sent());
            kit = (String) p[5];
        }

        arrow(R.id.btn_instruments_right);
        hit(R.id.ib_hiphop_top_left, 0.5f, 0.5f);
        hit(R.id.ib_hiphop_bottom_right, 0.5f, 0.5f);
        arrow(R.id.btn_instruments_right);
        hit(R.id.ib_electric_top_right, 0.5f, 0.5f);
        hit(R.id.ib_electric_middle_left, 0.5f, 0.5f);
        SpeakerTestSupport.settle();
        assertEquals(Arrays.asList("INSTRUMENT_LATIN_KIT_B[0]", "AMP_MUTE_CONTROL[0]", "INSTRUMENT_HIPHOP_SLICES_KIT[1]",
                "AMP_MUTE_CONTROL[1]", "INSTRUMENT_SCRATCHING_A[0]", "INSTRUMENT_SCRATCHING_A[1]", "INSTRUMENT_SNARE_A[]",
                "INSTRUMENT_HIPHOP_SLICES_KIT[0]", "AMP_MUTE_CONTROL[0]", "INSTRUMENT_ELECTRO_PARTY_KIT[1]",
                "AMP_MUTE_CONTROL[1]", "INSTRUMENT_VOCODER_B[0]", "INSTRUMENT_VOCODER_B[1]", "INSTRUMENT_HAT_OPEN[]"),
                sent());
        assertFalse(main.findViewById(R.id.btn_instruments_right).isEnabled());
        assertEquals("Electro party kit", ((TextView) main.findViewById(R.id.tv_pm_instrument)).getText().toString());
    }

    @Test
    public void instrumentTipShowsUntilCancelled() {
        openInstruments();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tips_cancel_btn).performClick();
        assertFalse(tip.isShowing());
        assertFalse(main.getSharedPreferences("SamsungBandDJBeatTipsManualHigh", 0).getBoolean("TipsInstruments", true));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void largeScreenShowsTheFourKitsAndTheirPads() {
        openInstruments();
        assertEquals(Arrays.asList("INSTRUMENT_LATIN_KIT_A[1]", "AMP_MUTE_CONTROL[1]"), sent());
        hit(R.id.ib_instrument_pandeiro_a, 0.5f, 0.5f);
        arrow(R.id.btn_instruments_right);
        hit(R.id.ib_instrument_caxirola, 0.5f, 0.9f);
        SpeakerTestSupport.settle();
        assertEquals(Arrays.asList("INSTRUMENT_PANDEIRO_A[]", "INSTRUMENT_LATIN_KIT_A[0]", "AMP_MUTE_CONTROL[0]",
                "INSTRUMENT_LATIN_KIT_B[1]", "AMP_MUTE_CONTROL[1]", "INSTRUMENT_CAXIROLA_B[]"), sent());
        assertEquals("Latin kit B", ((TextView) main.findViewById(R.id.tv_pm_instrument)).getText().toString());
    }

    @Test
    public void footballPadsAndModeSwitchReachTheSpeaker() {
        openPage(2);
        assertEquals(Arrays.asList("AUDIO_CURRENT_MODE[5]", "FOOTBALL_MODE_SET[1]", "AMP_MUTE_CONTROL[1]"), sent());
        View guide = main.findViewById(R.id.guide_football_mode);
        assertEquals(View.VISIBLE, guide.getVisibility());
        ((CheckBox) guide.findViewById(R.id.cb_guide_on_off)).setChecked(true);
        guide.findViewById(R.id.ib_guide_close).performClick();
        assertEquals(View.INVISIBLE, guide.getVisibility());
        assertFalse(InitApplication.getSettingsPrefs().getBoolean("guideOn", true));

        touch(R.id.football_siren, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(R.id.football_siren, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        hit(R.id.football_cheering2, 0.5f, 0.5f);
        SpeakerTestSupport.settle();
        assertEquals(Arrays.asList("FOOTBALL_SIREN_A[0]", "FOOTBALL_SIREN_A[1]", "FOOTBALL_CHEERING_B[]"), sent());

        // The switch is 123 dp wide in three zones: the right one is the stadium effect.
        touch(R.id.idbtnBk_AnnouncerAndStadium, MotionEvent.ACTION_UP, 0.9f, 0.5f);
        SpeakerTestSupport.settle();
        assertEquals(Arrays.asList("FOOTBALL_MODE_CHANGED[2]"), sent());
        assertEquals(2, speaker.football);
        assertEquals(View.VISIBLE, main.findViewById(R.id.idbtnStadium).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.idbtnNormal).getVisibility());

        openPage(0);
        assertTrue(sent().containsAll(Arrays.asList("FOOTBALL_MODE_SET[0]", "AMP_MUTE_CONTROL[0]")));
    }

    @Test
    public void footballGuideLabelTickedThenUntickedKeepsTheGuideOn() {
        openPage(2);
        View guide = main.findViewById(R.id.guide_football_mode);
        guide.findViewById(R.id.cb_guide_text).performClick();
        guide.findViewById(R.id.cb_guide_text).performClick();
        guide.findViewById(R.id.ib_guide_close).performClick();
        assertTrue(InitApplication.getSettingsPrefs().getBoolean("guideOn", false));
    }
}
