package com.samsung.samsungband.controller.party;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.SpeakerTestSupport;
import com.samsung.samsungband.response.LogTags;
import com.samsung.samsungband.speaker.FakeSpeaker;
import com.samsung.samsungband.view.EqView;
import com.samsung.samsungband.view.ToneView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The EQ screen (presets, bands, reset) and the tone screen against the speaker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EqToneTest {
    private FakeSpeaker speaker;

    @Before
    public void connect() {
        speaker = SpeakerTestSupport.install();
        SpeakerTestSupport.connect(new Handler(Looper.getMainLooper()));
        SpeakerTestSupport.settle();
    }

    /** Drags the band whose centre is xDp from value 0 to value, as a finger would. */
    static void drag(View view, float xDp, int value) {
        float d = view.getResources().getDisplayMetrics().density;
        float x = xDp * d;
        touch(view, MotionEvent.ACTION_DOWN, x, (28 + 6 * 187 / 12f) * d);
        touch(view, MotionEvent.ACTION_MOVE, x, (28 + (6 - value) * 187 / 12f) * d);
        touch(view, MotionEvent.ACTION_UP, x, (28 + (6 - value) * 187 / 12f) * d);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void eqPresetBandAndReset() {
        EqActivity eq = Robolectric.buildActivity(EqActivity.class).setup().get();
        SpeakerTestSupport.settle();
        Button effect = (Button) eq.findViewById(R.id.effect_button);
        assertEquals(eq.getString(R.string.eq_flat), effect.getText().toString());

        effect.performClick();
        ListView list = (ListView) eq.effectMenu.getContentView().findViewById(R.id.eq_menu_list);
        list.performItemClick(null, eq.effectNames.indexOf(eq.getString(R.string.eq_rock)), 0);
        SpeakerTestSupport.settle();
        assertEquals(20, speaker.eqMode);
        assertEquals(eq.getString(R.string.eq_rock), effect.getText().toString());

        EqView bands = (EqView) eq.findViewById(R.id.eq_view);
        drag(bands, 137, 3);
        SpeakerTestSupport.settle();
        assertEquals(3, speaker.eq[2]);

        eq.findViewById(R.id.btn_reset).performClick();
        SpeakerTestSupport.settle();
        assertEquals(0, speaker.eq[2]);
        assertEquals(0f, bands.getProgressArray()[2], 0f);
        assertFalse(eq.findViewById(R.id.btn_reset).isEnabled());
    }

    /** A band the speaker reports moves the bar, and dragging it back to 0 is sent. */
    @Test
    public void eqBandReportedBySpeakerIsKept() {
        EqActivity eq = Robolectric.buildActivity(EqActivity.class).setup().get();
        SpeakerTestSupport.settle();
        speaker.push(LogTags.TONE_EQ, 2, 1, 4);
        speaker.push(LogTags.TONE_EQ, 1, 1, 6 + 4);
        SpeakerTestSupport.settle();
        EqView bands = (EqView) eq.findViewById(R.id.eq_view);
        assertEquals(4f, bands.getProgressArray()[1], 0f);

        speaker.eq[1] = 4;
        drag(bands, 93, 0);
        SpeakerTestSupport.settle();
        assertEquals(0, speaker.eq[1]);
    }

    @Test
    public void toneBandMoved() {
        speaker.tone[4] = 2;
        ToneActivity tone = Robolectric.buildActivity(ToneActivity.class).setup().get();
        SpeakerTestSupport.settle();
        ToneView bands = (ToneView) tone.findViewById(R.id.tone_view);
        assertEquals(2f, bands.getProgressArray()[4], 0f);
        tone.findViewById(R.id.btn_reset).performClick();
        SpeakerTestSupport.settle();
        assertFalse(tone.findViewById(R.id.btn_reset).isEnabled());

        drag(bands, 181, -3);
        SpeakerTestSupport.settle();
        assertEquals(-3, speaker.tone[4]);
        assertTrue(tone.findViewById(R.id.btn_reset).isEnabled());
        tone.findViewById(R.id.btn_reset).performClick();
        SpeakerTestSupport.settle();
        assertArrayEquals(new int[7], speaker.tone);
    }
}
