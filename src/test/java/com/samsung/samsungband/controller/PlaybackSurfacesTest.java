package com.samsung.samsungband.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.SpeakerTestSupport;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.response.LogTags;
import com.samsung.samsungband.speaker.FakeSpeaker;
import com.samsung.samsungband.widget.SamsungbandWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** The widget, the playback notification, media buttons and the notification-kill service. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSurfacesTest {
    private Application app;
    private AudioPlayManager player;
    private FakeSpeaker speaker;
    private AudioItem first;
    private AudioItem second;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        player = AudioPlayManager.getInstance();
        speaker = SpeakerTestSupport.install();
        SpeakerTestSupport.connect(new Handler(Looper.getMainLooper()));
    }

    /** Starts the app, then queues two songs of the phone and picks the first. */
    private void startWithTwoSongs() throws IOException {
        MainStart.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        first = song("First");
        second = song("Second");
        List<AudioItem> queue = AudioListManager.getInstance().getAudiosByType("Mobile");
        queue.clear();
        queue.add(first);
        queue.add(second);
        player.stop();
        player.setCurrentAudio(first, "Mobile", true);
        SpeakerTestSupport.settle();
    }

    private static AudioItem song(String name) throws IOException {
        File file = File.createTempFile(name, ".mp3");
        file.deleteOnExit();
        return AudioItem.create(name, file.getPath(), "Album", name + " Band", null, null, 200000, 1, 4, null);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(KillNotificationsService.notificationId);
    }

    /** Clicks a button of the notification as it is posted now. */
    private void press(int buttonId) {
        View view = notification().contentView.apply(app, new FrameLayout(app));
        view.findViewById(buttonId).performClick();
        idle();
    }

    private void mediaKey(int keyCode) {
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        idle();
    }

    @Test
    public void widgetShowsTheSongAndItsButtonsPlayAndSkip() throws IOException {
        startWithTwoSongs();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(SamsungbandWidget.class, R.layout.widget_layout);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        widget.findViewById(R.id.widget_play_pause_btn).performClick();
        idle();
        assertEquals(1, player.getPlayStatus());
        widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals("First Band - First", ((TextView) widget.findViewById(R.id.widget_song_name_text)).getText().toString());

        widget.findViewById(R.id.widget_next_btn).performClick();
        idle();
        assertEquals(second, player.getCurrentAudio());
        widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        assertEquals("Second Band - Second", ((TextView) widget.findViewById(R.id.widget_song_name_text)).getText().toString());
        widget.findViewById(R.id.widget_play_pause_btn).performClick();
        idle();
        assertEquals(2, player.getPlayStatus());
    }

    @Test
    public void notificationShowsOnHomeAndItsButtonsKeepWorking() throws IOException {
        startWithTwoSongs();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertNotNull(notification());
        press(R.id.btn_notification_play_stop);
        assertEquals(1, player.getPlayStatus());
        // each press reposts the notification with a rebuilt view: its buttons must still act
        press(R.id.btn_notification_play_next);
        assertEquals(second, player.getCurrentAudio());
        press(R.id.btn_notification_play_next);
        assertEquals(first, player.getCurrentAudio());
    }

    @Test
    public void notificationPreviousRewindsAPausedSongAndPlayReachesACdWithNoKnownTrack() throws IOException {
        startWithTwoSongs();
        player.playCurrent();
        first.seek(20000, 200000);
        idle();
        player.pause();
        app.sendBroadcast(new Intent("com.samsung.samsungband.intent.action.NOTIFICATION_PRE_CLICK_ACTION"));
        idle();
        assertEquals(first, player.getCurrentAudio());
        assertEquals(0, first.getPosition());

        speaker.source = FakeSpeaker.CD;
        speaker.push(LogTags.SOURCE, FakeSpeaker.CD);
        SpeakerTestSupport.settle();
        player.setCurrentAudio(null, "CD", true);
        speaker.received.clear();
        app.sendBroadcast(new Intent("com.samsung.samsungband.intent.action.NOTIFICATION_PLAY_CLICK_ACTION"));
        SpeakerTestSupport.settle();
        assertTrue(speaker.receivedTypes().contains(CommandType.PLAY_PAUSE));
    }

    @Test
    public void mediaButtonsDriveThePhonePlayer() throws IOException {
        // left before in this process: the service's unbind marked the app inactive
        InitApplication.setAppActive(false);
        startWithTwoSongs();
        mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        assertEquals(1, player.getPlayStatus());
        mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(second, player.getCurrentAudio());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(first, player.getCurrentAudio());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(2, player.getPlayStatus());
    }

    @Test
    public void speakerTrackCountFillsTheCdList() {
        MainStart.start();
        speaker.source = FakeSpeaker.CD;
        speaker.push(LogTags.SOURCE, FakeSpeaker.CD);
        SpeakerTestSupport.settle();
        speaker.push(LogTags.TRACK_TOTAL, 0, 0, 12);
        SpeakerTestSupport.settle();
        assertEquals(12, AudioListManager.getInstance().getPlayingAudiosByType("CD").size());
    }

    @Test
    public void killedTaskLeavesNoNotification() {
        MainStart.start();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertNotNull(notification());
        // the system restarts the sticky service after the task is killed
        Robolectric.buildService(KillNotificationsService.class).create();
        assertNull(notification());
    }
}
