package com.samsung.samsungband.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.SpeakerTestSupport;
import com.samsung.samsungband.controller.io.BluetoothAudioOperator;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.speaker.FakeSpeaker;
import com.samsung.samsungband.view.TitleInfoSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** Start and connection screens against the speaker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private FakeSpeaker speaker;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        InitApplication.resetState();
        speaker = SpeakerTestSupport.install();
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    private static SharedPreferences savedDevice() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SamsungBandBTDevice", Context.MODE_PRIVATE);
    }

    /** Runs the screen until it opens the next one; returns the intent it opened it with. */
    private static Intent next(Activity screen) {
        SpeakerTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> expected, Activity screen) {
        Intent next = next(screen);
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private static <T extends Activity> T open(Class<T> screen, String from) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("from", from)).setup().get();
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void welcomeAutoConnectsTheSpeakerPlayingOverA2dp() {
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertOpens(MainActivity.class, welcome);
        assertTrue(welcome.isFinishing());
        assertTrue(InitApplication.getDevice().connected);
        assertEquals(SpeakerTestSupport.ADDRESS, savedDevice().getString("ConnectedDeviceAdress", null));
    }

    @Test
    public void welcomeGoesStraightToMainWhenTheSpeakerIsAlreadyLinked() {
        SpeakerTestSupport.connect();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertOpens(MainActivity.class, welcome);
    }

    @Test
    public void welcomeWithABondedSpeakerOpensTheDeviceList() {
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_DISCONNECTED);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = next(welcome);
        assertEquals(BTConnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WelcomeActivity", next.getStringExtra("from"));
    }

    @Test
    public void welcomeWithNothingKnownAnimatesThenOpensReconnect() {
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(adapter).setBondedDevices(Collections.<BluetoothDevice>emptySet());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertOpens(BTConnectInitActivity.class, welcome);
    }

    @Test
    public void welcomeTurnsBluetoothOnAndGoesOnWhenItIsOn() {
        shadowOf(adapter).setEnabled(false);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isEnabled());
        assertTrue(InitApplication.isBluetoothOpenedByApp());
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        welcome.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertOpens(MainActivity.class, welcome);
    }

    @Test
    public void reconnectConnectsTheSavedSpeaker() {
        savedDevice().edit().putString("ConnectedDeviceAdress", SpeakerTestSupport.ADDRESS).commit();
        BTConnectInitActivity init = open(BTConnectInitActivity.class, "WelcomeActivity");
        assertEquals(View.VISIBLE, init.findViewById(R.id.button_skip).getVisibility());
        init.findViewById(R.id.button_refresh).performClick();
        assertOpens(MainActivity.class, init);
        assertTrue(SpeakerTestSupport.linked());
        assertTrue(init.isFinishing());
    }

    @Test
    public void reconnectWithoutASavedDeviceOpensTheDeviceList() {
        BTConnectInitActivity init = open(BTConnectInitActivity.class, "MainActivity");
        assertEquals(View.GONE, init.findViewById(R.id.button_skip).getVisibility());
        init.findViewById(R.id.button_refresh).performClick();
        assertOpens(BTConnectActivity.class, init);
    }

    @Test
    public void deviceListConnectsTheTappedSpeaker() {
        BTConnectActivity list = open(BTConnectActivity.class, "WelcomeActivity");
        ListView devices = (ListView) list.findViewById(R.id.devices_list);
        devices.performItemClick(null, 0, 0);
        assertOpens(MainActivity.class, list);
        assertTrue(list.isFinishing());
        assertEquals(7, InitApplication.getDevice().index);
    }

    @Test
    public void deviceListUnpairsTheSpeaker() {
        savedDevice().edit().putString("ConnectedDeviceAdress", SpeakerTestSupport.ADDRESS).commit();
        shadowOf(SpeakerTestSupport.device()).setCreatedBond(true);
        BTConnectActivity list = open(BTConnectActivity.class, "SettingActivity");
        ListView devices = (ListView) list.findViewById(R.id.devices_list);
        shadowOf(Looper.getMainLooper()).idle();
        devices.getChildAt(0).findViewById(R.id.device_option_btn).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list);
        assertEquals(getString(R.string.connect), menu.getAdapter().getItem(1));
        menu.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BluetoothDevice.BOND_NONE, SpeakerTestSupport.device().getBondState());
        assertNull(savedDevice().getString("ConnectedDeviceAdress", null));
        View row = devices.getChildAt(0);
        assertEquals(getString(R.string.new_devices), ((TextView) row.findViewById(R.id.title_devices)).getText());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.device_option_btn).getVisibility());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void settingsPowerSwitchFollowsTheSpeakerAndSendsItsCommand() {
        SpeakerTestSupport.connect();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SpeakerTestSupport.settle();
        TitleInfoSwitch power = (TitleInfoSwitch) settings.findViewById(R.id.switch_bt_power_on);
        assertEquals(View.VISIBLE, power.getVisibility());
        assertEquals(SpeakerTestSupport.NAME, ((TextView) settings.findViewById(R.id.setting_btn_connect_device)).getText());
        assertTrue(power.getChecked());
        tap(power);
        SpeakerTestSupport.settle();
        assertTrue(speaker.receivedTypes().contains(CommandType.BLUETOOTH_POWER_OFF));
        assertEquals(0, speaker.btPower);
        assertFalse(power.getChecked());
        // on and off again before the speaker answers: the speaker ends off, as the switch
        tap(power);
        tap(power);
        SpeakerTestSupport.settle();
        assertEquals(0, speaker.btPower);
        assertFalse(power.getChecked());
        // a touch that the scrolling list takes over is cancelled: the switch stays off
        long t = SystemClock.uptimeMillis();
        power.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        power.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        SpeakerTestSupport.settle();
        assertFalse(power.getChecked());
        assertEquals(0, speaker.btPower);
    }

    @Test
    public void settingsOpenTheDeviceListAndTheLicenceWhoseBackReturns() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.switch_bt_power_on).getVisibility());
        settings.findViewById(R.id.setting_btn_connect_device).performClick();
        Intent connect = next(settings);
        assertEquals(BTConnectActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals("SettingActivity", connect.getStringExtra("from"));
        settings.findViewById(R.id.setting_open_source_license).performClick();
        Intent licence = next(settings);
        OpenSourceLicenseActivity screen = Robolectric.buildActivity(OpenSourceLicenseActivity.class, licence).setup().get();
        screen.findViewById(R.id.btn_home).performClick();
        assertOpens(SettingActivity.class, screen);
        assertTrue(screen.isFinishing());
        // the speaker's audio link fails while no speaker is held: both screens go back to main
        audioFailure();
        assertOpens(MainActivity.class, settings);
        BTConnectActivity list = open(BTConnectActivity.class, "SettingActivity");
        audioFailure();
        assertOpens(MainActivity.class, list);
    }

    /** The audio link's connect failure, message 16, to the screen that listens for it. */
    private static void audioFailure() {
        ((Handler) SpeakerTestSupport.get(BluetoothAudioOperator.getInstance(), "handler")).sendEmptyMessage(16);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void volumeKeysGoToTheSpeakerOnceItsAudioIsConnected() {
        SpeakerTestSupport.connect();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SpeakerTestSupport.settle();
        int volume = speaker.volume;
        settings.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        SpeakerTestSupport.settle();
        assertEquals(volume + 1, speaker.volume);
    }

    /** The app is in front: Android lists its task first. */
    private static void inFront(Activity screen) {
        SpeakerTestSupport.inFront(screen.getComponentName());
    }

    @Test
    public void operationDialogsShowOverTheDeviceList() {
        BTConnectActivity list = open(BTConnectActivity.class, "SettingActivity");
        inFront(list);
        list.sendBroadcast(new Intent("com.intent.action.OPERATING_ACTION").putExtra("Operation_Status", 1));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        list.sendBroadcast(new Intent("com.intent.action.OPERATING_ACTION").putExtra("Operation_Status", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(getString(R.string.operation_done),
                ((TextView) done.findViewById(R.id.custom_alert_dialog_title)).getText().toString());
        done.findViewById(R.id.custom_alert_dialog_bottom_btn_left).performClick();
        assertOpens(MainActivity.class, list);
    }

    @Test
    public void lostConnectionDialogShowsTheSpeakerAndReturnsToMain() {
        SpeakerTestSupport.connect();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SpeakerTestSupport.settle();
        inFront(settings);
        settings.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, SpeakerTestSupport.device()));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog lost = ShadowDialog.getLatestDialog();
        assertTrue(lost.isShowing());
        String text = ((TextView) lost.findViewById(R.id.custom_alert_dialog_middle)).getText().toString();
        assertTrue(text, text.contains(SpeakerTestSupport.NAME));
        lost.findViewById(R.id.custom_alert_dialog_bottom_btn_left).performClick();
        assertOpens(MainActivity.class, settings);
    }
}
