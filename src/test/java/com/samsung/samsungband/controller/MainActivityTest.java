package com.samsung.samsungband.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.SpeakerTestSupport;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.controller.fragment.FootballFragment;
import com.samsung.samsungband.controller.mylist.MusicSourceFragment;
import com.samsung.samsungband.controller.party.PartyModeFragment;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.controller.remote.RemoteFragment;
import com.samsung.samsungband.controller.remote.SatRemoteFragment;
import com.samsung.samsungband.response.LogTags;
import com.samsung.samsungband.speaker.FakeSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/** The main screen: pages by device, drop-down, MENU, BACK and exit, guide, song-list drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private FakeSpeaker speaker;

    @Before
    public void setUp() {
        InitApplication.resetState();
        speaker = SpeakerTestSupport.install();
        // The host's part: the app is the running task, and the service binds as on Android.
        Application app = RuntimeEnvironment.getApplication();
        SpeakerTestSupport.inFront(new ComponentName(app, MainActivity.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
                Robolectric.buildService(KillNotificationsService.class).get().onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, 0));
    }

    /** Connects the speaker, then starts the app from its launcher. */
    private MainActivity connectAndOpen() {
        SpeakerTestSupport.connect(new Handler(Looper.getMainLooper()));
        return MainStart.start();
    }

    private static void key(MainActivity main, int code) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void miniCompoOpensWithPartyFootballAndRemotePagesOnceSystemInfoArrives() {
        speaker.moduleId = 241;
        MainActivity main = connectAndOpen();
        assertTrue(speaker.receivedTypes().contains(CommandType.APP_START));
        assertEquals(View.GONE, main.findViewById(R.id.home_loading_layout).getVisibility());
        assertEquals(Arrays.asList("Now playing", "Party mode", "Football mode", "Remote control"), main.contentTitles);
        assertTrue(main.contentFragments[2] instanceof FootballFragment);
        assertTrue(main.contentFragments[3] instanceof RemoteFragment);
        assertTrue(main.fragmentManager.findFragmentByTag("0") instanceof MusicSourceFragment);
        assertTrue(main.findViewById(R.id.home_content_dropdown_btn).isEnabled());
    }

    @Test
    public void soundBarGetsTheSoundBarRemotePage() {
        SpeakerTestSupport.connect(new Handler(Looper.getMainLooper()));
        speaker.push(LogTags.SYSTEM_INFO, 0, 0, 0, 1, 'H', 'W', '-', 'J', '4', '5', '0');
        SpeakerTestSupport.settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Now playing", "Remote control"), main.contentTitles);
        assertTrue(main.contentFragments[1] instanceof SatRemoteFragment);
        // switching to the remote page gives it the remote backdrop
        main.showContentPopup(main.contentDropDownButton);
        ListView list = (ListView) main.contentPopup.getContentView().findViewById(R.id.home_content_popup_list);
        list.performItemClick(null, 1, 1);
        assertEquals(R.drawable.gradient_remote_bg, shadowOf(main.colorBackgroundView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void dropDownSwitchesThePageAndBackReturnsToNowPlaying() {
        MainActivity main = connectAndOpen();
        main.findViewById(R.id.home_content_dropdown_btn).performClick();
        assertTrue(main.contentPopup.isShowing());
        ListView list = (ListView) main.contentPopup.getContentView().findViewById(R.id.home_content_popup_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.contentPopup.isShowing());
        assertEquals(1, main.currentContentIndex);
        assertTrue(main.fragmentManager.findFragmentByTag("1") instanceof PartyModeFragment);
        assertTrue(main.fragmentManager.findFragmentByTag("0").isDetached());

        key(main, KeyEvent.KEYCODE_BACK);
        assertEquals(0, main.currentContentIndex);
        assertEquals("Now playing", main.contentTitleView.getText().toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void menuSettingOpensTheSettingsScreen() {
        MainActivity main = connectAndOpen();
        key(main, KeyEvent.KEYCODE_MENU);
        assertTrue(main.optionMenuPopup.isShowing());
        main.optionMenuPopup.getContentView().findViewById(R.id.btn_option_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(main.optionMenuPopup.isShowing());
    }

    @Test
    public void backOnNowPlayingAsksToExitAndYesEndsTheApp() {
        MainActivity main = connectAndOpen();
        // Exit waits for the phone's song list load; let it end first (exit during a load can hang).
        SpeakerTestSupport.waitFor(() -> shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.intent.action.UPDATE_LISTDATA".equals(i.getAction())));
        AudioListManager.getInstance().setPlaySelectedSongSwitch(true);
        key(main, KeyEvent.KEYCODE_BACK);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_bottom__btn_right).performClick();
        assertTrue(main.isFinishing());
        assertNull(InitApplication.getDevice());
        assertFalse(InitApplication.isSessionActive());
        // the mini compo's exit also turns off the selected-song switch
        assertFalse(AudioListManager.getInstance().isPlaySelectedSong());
    }

    @Test
    public void guideShowsUntilItsBoxIsTickedAndStaysHiddenAfterwards() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        assertTrue(main.isHomeGuideShown());
        ((CheckBox) main.findViewById(R.id.cb_guide_on_off)).setChecked(true);
        main.findViewById(R.id.ib_guide_close).performClick();
        assertFalse(main.isHomeGuideShown());
        assertFalse(InitApplication.getSettingsPrefs().getBoolean("guideOn", true));
        first.pause().stop().destroy();

        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isHomeGuideShown());
    }

    @Test
    public void songListDrawerOpensAndClosesWithItsListeners() {
        MainActivity main = connectAndOpen();
        View settings = main.findViewById(R.id.home_settings);
        assertTrue(main.findViewById(R.id.id_menu_frame) != null && main.songListFragment.isAdded());
        main.show("Mobile");
        assertTrue(main.isActive());
        assertEquals(View.GONE, settings.getVisibility());
        key(main, KeyEvent.KEYCODE_BACK);
        assertFalse(main.isActive());
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void volumeKeysGoToTheSpeaker() {
        MainActivity main = connectAndOpen();
        InitApplication.getDevice().paired = true;
        key(main, KeyEvent.KEYCODE_VOLUME_UP);
        SpeakerTestSupport.settle();
        assertTrue(speaker.receivedTypes().contains(CommandType.VOLUME_UP));
    }
}
