package com.samsung.samsungband.controller.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.samsung.samsungband.response.LogTags;
import com.samsung.samsungband.speaker.FakeSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

/** The remote-control pages of MainActivity, against the speaker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    private FakeSpeaker speaker;
    private MainActivity main;

    @Before
    public void connect() {
        speaker = SpeakerTestSupport.install();
        SpeakerTestSupport.connect(new Handler(Looper.getMainLooper()));
        // what the speaker answers to APP_START: a mini compo (product 0)
        speaker.push(LogTags.SYSTEM_INFO, 0, 0, 0, 0, speaker.moduleId, speaker.caps, 0, 1, 2);
        SpeakerTestSupport.settle();
    }

    /** Starts the app from its launcher, as connected, and picks "Remote control" (the last page). */
    static MainActivity openRemote() {
        MainActivity main = MainStart.start();
        main.findViewById(R.id.home_content_dropdown_btn).performClick();
        ListView pages = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.home_content_popup_list);
        pages.performItemClick(null, pages.getCount() - 1, 0);
        SpeakerTestSupport.settle();
        return main;
    }

    static boolean touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 0, 0, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    private int count(CommandType type) {
        return Collections.frequency(speaker.receivedTypes(), type);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        SpeakerTestSupport.settle();
    }

    @Test
    public void miniCompoKeysReachTheSpeakerAndMuteShowsItsState() {
        main = openRemote();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof RemoteFragment);
        main.findViewById(R.id.btn_rm_timer_on_of).performClick();
        main.findViewById(R.id.btn_rm_giga).performClick();
        main.findViewById(R.id.btn_rm_mute).performClick();
        SpeakerTestSupport.settle();
        assertEquals(1, count(CommandType.TIMER_ON_OFF));
        assertEquals(1, count(CommandType.GIGA_TOGGLE));
        assertEquals(1, speaker.mute);
        TextView muteText = (TextView) main.findViewById(R.id.btn_rm_mute_text);
        assertEquals(0xFF1E88E5, muteText.getCurrentTextColor());
    }

    @Test
    public void heldVolumeKeyRepeatsUntilReleased() {
        main = openRemote();
        View up = main.findViewById(R.id.btn_rm_volume_up);
        int before = count(CommandType.VOLUME_UP);
        touch(up, MotionEvent.ACTION_DOWN);
        idle(1000);
        touch(up, MotionEvent.ACTION_UP);
        SpeakerTestSupport.settle();
        int held = count(CommandType.VOLUME_UP) - before;
        idle(1000);
        // one on press, then one every 100 ms from 500 ms; none after the release
        assertTrue("sent while held: " + held, held >= 7);
        assertEquals(before + held, count(CommandType.VOLUME_UP));
    }

    @Test
    public void tunerSkipKeyTakesItsReleaseAndStops() {
        speaker.source = FakeSpeaker.TUNER;
        speaker.push(LogTags.SOURCE, FakeSpeaker.TUNER, 0);
        SpeakerTestSupport.settle();
        main = openRemote();
        View next = main.findViewById(R.id.btn_rm_f_skip);
        assertTrue("the key must take the gesture to see its release", touch(next, MotionEvent.ACTION_DOWN));
        idle(300);
        touch(next, MotionEvent.ACTION_UP);
        idle(3000);
        assertEquals(1, count(CommandType.TUNING_FREQ_UP_SHORT));
        assertEquals(0, count(CommandType.TUNING_FREQ_UP_LONG));
    }

    @Test
    public void powerAsksFirstThenSends() {
        main = openRemote();
        main.findViewById(R.id.btn_rm_power).performClick();
        SpeakerTestSupport.settle();
        assertEquals(0, count(CommandType.POWER));
        RemoteFragment remote = (RemoteFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
        remote.powerOffDialog.findViewById(R.id.custom_alert_dialog_bottom__btn_right).performClick();
        SpeakerTestSupport.settle();
        assertEquals(1, count(CommandType.POWER));
        assertEquals(View.VISIBLE, main.findViewById(R.id.powerdown_loading_layout).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void drawerOpensAndCloses() {
        InitApplication.initScreenSize(RuntimeEnvironment.getApplication());
        main = openRemote();
        View keys = main.findViewById(R.id.rm_layout_1);
        main.findViewById(R.id.handle).performClick();
        assertEquals(View.GONE, keys.getVisibility());
        main.findViewById(R.id.handle).performClick();
        assertEquals(View.VISIBLE, keys.getVisibility());
    }

    @Test
    public void soundBarKeysSendAndItsStatusRepliesShow() {
        // a sound bar names itself in its system info (product 1)
        speaker.push(LogTags.SYSTEM_INFO, 0, 0, 0, 1, 'H', 'W', '-', 'J', '3', '7', '0');
        SpeakerTestSupport.settle();
        main = openRemote();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home_content_frame) instanceof SatRemoteFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_rm_surround_mode).getVisibility());
        main.findViewById(R.id.btn_rm_surround_mode).performClick();
        main.findViewById(R.id.btn_rm_nightmode).performClick();
        main.findViewById(R.id.btn_rm_woofer).performClick();
        main.findViewById(R.id.btn_rm_mute).performClick();
        SpeakerTestSupport.settle();
        assertEquals(1, count(CommandType.SURROUND_MODE));
        assertEquals(1, count(CommandType.NIGHT_MODE));
        assertEquals(1, count(CommandType.WOOFER));
        TextView muteText = (TextView) main.findViewById(R.id.sat_rm_mute_text);
        assertEquals(0xFFFF7043, muteText.getCurrentTextColor());
    }

    @Test
    public void soundBarVolumeKeysPressedTogetherStopRepeatingOnARelease() {
        speaker.push(LogTags.SYSTEM_INFO, 0, 0, 0, 1, 'H', 'W', '-', 'J', '3', '7', '0');
        SpeakerTestSupport.settle();
        main = openRemote();
        View up = main.findViewById(R.id.btn_rm_volume_up);
        View down = main.findViewById(R.id.btn_rm_volume_down);
        touch(up, MotionEvent.ACTION_DOWN);
        touch(down, MotionEvent.ACTION_DOWN);
        touch(down, MotionEvent.ACTION_UP);
        idle(1000);
        touch(up, MotionEvent.ACTION_UP);
        SpeakerTestSupport.settle();
        assertEquals(1, count(CommandType.VOLUME_UP));
        assertEquals(1, count(CommandType.VOLUME_DOWN));
    }
}
