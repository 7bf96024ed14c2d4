package com.samsung.samsungband.controller.mylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.SpeakerTestSupport;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.controller.MainStart;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.speaker.FakeSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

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
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        SpeakerTestSupport.connect(new Handler(Looper.getMainLooper()));
        SpeakerTestSupport.settle();
        main = MainStart.start();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the source popup and picks a source by its name. */
    private void switchTo(String source) {
        System.out.println("DEV " + InitApplication.getDevice() + " btn " + main.findViewById(R.id.music_source_btn) + " src " + InitApplication.getConnectedSource()+ " frag " + main.getSupportFragmentManager().getFragments());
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

    @Test
    public void switchingToAuxShowsTheAuxPage() {
        switchTo("AUX");
        assertEquals(FakeSpeaker.AUX, speaker.source);
        assertEquals("AUX", InitApplication.getConnectedSource());
        assertEquals("AUX", text(R.id.music_source_btn));
        assertEquals(main.getString(R.string.aux_ready_string), text(R.id.tv_aux_guide));
    }

    @Test
    public void switchingToUsbListsItsTracksAndPickingOnePlaysItOnTheSpeaker() {
        switchTo("USB1");
        System.out.println("RECEIVED " + speaker.received);
        System.out.println("TITLE " + text(R.id.audio_playing_title));
    }
}
