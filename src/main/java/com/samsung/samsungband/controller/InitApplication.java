/*
 * Holds the app's process-wide state in static fields: the connected device and its capabilities,
 * the current source, per-source list-update flags, screen size, player references and UI flags.
 * Code across the app reads and writes this state through static getters and setters. onCreate
 * registers broadcast receivers for source switches, Bluetooth state, notification buttons, tuner
 * frequency, shutdown and headset plugs, loads two preference files and records the music-stream
 * volume. The capability checks combine connectionType, deviceVersion and the source name, so
 * their answers depend on those fields having been set; after resetState they read as a mini compo
 * at version 0. While its notification is shown, the instance also listens to playback and
 * refreshes the notification on each play, pause and stop.
 */
package com.samsung.samsungband.controller;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.io.IoBase;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.audio.PlaybackListener;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;

import java.security.AccessController;
import java.security.PrivilegedActionException;

public class InitApplication extends Application implements PlaybackListener {
    static final String logTag = InitApplication.class.getSimpleName();
    /**
     * Default source name. setConnectedSource keeps sourceTypeCode in step with it, but package
     * code that writes this field directly leaves the code unchanged.
     */
    static String connectedSource = "Mobile";
    static String productSourceType = "Mobile";
    /**
     * Starts at 4, the code sourceToCode gives for the default "Mobile" source, so the two agree
     * before any setConnectedSource call.
     */
    private static int sourceTypeCode = 4;
    private static boolean actionFromMobile = false;
    private static boolean hapticSupported = false;
    /**
     * Stays -1 until onCreate or setMobileVolume records a level. onCreate skips recording while
     * Bluetooth SCO is on.
     */
    private static int mobileVolume = -1;
    static boolean sessionActive = false;
    /**
     * 0 by default and after resetState. isMiniCompo reads 0 as a mini compo, so mini-compo checks
     * pass before any system info has set this field.
     */
    static int connectionType = 0;
    /**
     * Compared against the thresholds 136, 192, 197 and 224 in the capability checks below; 0
     * fails every one of them.
     */
    static int deviceVersion = 0;
    static int tunerSupportAm = 0;
    static int usbCount = 0;
    static int lightCount = 0;
    static int auxCount = 0;
    static int fmFreqStep = 0;
    static String connectedDeviceModel = "";
    static int amFreqStep = 0;
    static int buyerCode = 0;
    static int currentPlayerFlag = 0;
    static int mpecVersion = 0;
    static String backendVersion = null;
    static String micomVersion = null;
    static boolean requestPending = false;
    private static boolean statusEnabled = false;
    static int deviceType;
    static String sourceName;
    /**
     * Created by showNotification and set back to null by cancelNotification. The playback
     * callbacks check for null before refreshing it.
     */
    static PlaybackNotification notification = null;
    private static boolean displayWheel = false;
    static int volumeStep = 0;
    private static int volumeOffset = 0;
    private static boolean optionEnabled = false;
    private static boolean modeEnabled = false;
    private static boolean featureEnabled = false;
    private static boolean settingEnabled = false;
    private static boolean mobileUpdateComplete = false;
    private static boolean usbUpdateComplete = false;
    private static boolean usb1UpdateComplete = false;
    private static boolean usb2UpdateComplete = false;
    private static boolean cdUpdateComplete = false;
    private static boolean controlEnabled = false;
    private static boolean busy = false;
    private static int songListType = 0;
    private static boolean songlistEditMode = false;
    private static SharedPreferences btDevicePrefs;
    private static ContentCallbacks currentPlayer = null;
    private static ContentCallbacks nextPlayer = null;
    /**
     * Screen height and width are in dp, and the ratio is width over height. All three stay 0
     * until initScreenSize runs.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;
    private static double screenRatio = 0.0D;
    private static SharedPreferences settingsPrefs;
    /**
     * Starts true; KillNotificationsService sets it false when it is unbound or destroyed.
     */
    static boolean appActive = true;
    /**
     * Created when the class loads and registered for headset plugs in onCreate. It is static,
     * unlike the receivers below, which are built per instance and take this application.
     */
    private static BroadcastReceiver headsetReceiver = new HeadsetReceiver();
    AudioListManager sharedState = AudioListManager.getInstance();
    private BroadcastReceiver shutdownReceiver = new ShutdownReceiver(this);
    private BroadcastReceiver sourceSwitchReceiver = new MiniResponseReceiver(this);
    private BroadcastReceiver bluetoothReceiver = new BluetoothStatusReceiver(this);
    private BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(this);
    private BroadcastReceiver notificationReceiver = new NotificationReceiver(this);
    private BroadcastReceiver frequencyReceiver = new FrequencyReceiver(this);
    private static IoBase ioListener;
    static DeviceInfo device;
    private static boolean disconnectRequested = false;
    private static boolean bluetoothEnabledByApp = false;
    private static boolean userSelectPlay = false;
    private static boolean miniCompoPlayable = false;
    private static boolean sourcePlayable = false;
    private static int tunerFreq = 0;
    private static int tunerPresetIndex = 0;
    private static boolean nowPlayingScreen = false;

    /**
     * Only "CD", "USB1" and "USB2" qualify, not plain "USB". Example: "USB1" at version 224 gives
     * true, at 223 false, and "USB" gives false at any version.
     */
    public static boolean isCdOrUsbLegacy() {
        if (((getConnectedSource().equals("CD")) || (getConnectedSource().equals("USB1")) || (getConnectedSource().equals("USB2")))
                && (getDeviceVersion() >= 224)) {
            return true;
        }
        return false;
    }

    public static boolean alwaysTrue() {
        return true;
    }

    /**
     * On a mini compo, "Mobile" always qualifies. CD qualifies at any version while the
     * play-selected-song switch is on. USB, USB1, USB2, or CD with the switch off need version 136
     * or higher. On any other connection type only "Mobile" qualifies.
     */
    public static boolean isMobileOrCdSource() {
        boolean flag = false;
        if (isMiniCompo()) {
            // Example on a mini compo: "CD" with the switch on gives true even at version 100.
            // With the switch off, "CD" gives false at 135 and true at 136.
            if (((getConnectedSource().equals("Mobile"))
                    || ((getConnectedSource().equals("CD")) && (AudioListManager.getInstance().isPlaySelectedSong())))
                    || (((getConnectedSource().equals("USB") || getConnectedSource().equals("USB1") || getConnectedSource().equals("USB2") || (getConnectedSource().equals("CD") && !AudioListManager.getInstance().isPlaySelectedSong())))
                            && (getDeviceVersion() > 135))) {
                flag = true;
            }
        } else {
            return getConnectedSource().equals("Mobile");
        }
        return flag;
    }

    /**
     * Same rules as isMobileOrCdSource, except that CD with the play-selected-song switch on never
     * qualifies. Example: mini compo, "CD", switch on, version 300 gives false.
     */
    public static boolean isMobileOrUsbSource() {
        boolean bFlag = false;
        if (isMiniCompo()) {
            if ((getConnectedSource().equals("Mobile"))
                    || (((getConnectedSource().equals("USB") || getConnectedSource().equals("USB1") || getConnectedSource().equals("USB2") || (getConnectedSource().equals("CD") && !AudioListManager.getInstance().isPlaySelectedSong())))
                            && (getDeviceVersion() > 135))) {
                bFlag = true;
            }
        } else {
            return getConnectedSource().equals("Mobile");
        }
        return bFlag;
    }

    /**
     * Delegates to the USB variant, so unlike isSupportQueuelist it excludes CD while the
     * play-selected-song switch is on.
     */
    public static boolean isMobileSource() {
        return isMobileOrUsbSource();
    }

    /**
     * Uses the dp sizes from initScreenSize, which are both 0 before it runs and so give false.
     * Example: 320×480 dp gives false, while 320×481 or 360×480 gives true.
     */
    public static boolean isSupportDisplayWheel() {
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        ConsoleLogger.info(logTag, "isSupportDisplayWheel(), screenWidth: " + screenWidth + " screenHeight: " + screenHeight);
        if ((screenWidth > 320) || (screenHeight > 480)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for a sound bar whose model name contains none of the listed codes. Matching is
     * by substring, so any model name containing "J430" is excluded.
     */
    public static boolean isLegacyModel() {
        if ((!isSoundBar()) || (getConnectedDeviceModel().contains("J430")) || (getConnectedDeviceModel().contains("J370"))
                || (getConnectedDeviceModel().contains("J350")) || (getConnectedDeviceModel().contains("J250")) || (getConnectedDeviceModel().contains("K360"))) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean getDisplayWheel() {
        return displayWheel;
    }

    /**
     * Whether a held tuning key may send one long tuning command. The tuner page sends
     * TUNING_FREQ_*_LONG on a long press to every device, so every device takes it.
     */
    public static boolean isLongTuneSupported() {
        return true;
    }

    /**
     * The manifest's receivers (the widget, MediaButtonReceiver) may be built before onCreate, and
     * their fields make AudioPlayManager, which keeps the context AppContext holds at that time.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContext.setContext(this);
    }

    public static int getVolumeStep() {
        return volumeStep;
    }

    public static int getVolumeOffset() {
        return volumeOffset;
    }

    public static boolean isOptionEnabled() {
        return optionEnabled;
    }

    public static int getCurrentPlayerFlag() {
        return currentPlayerFlag;
    }

    public static int getDeviceType() {
        return deviceType;
    }

    public static String getSourceName() {
        return sourceName;
    }

    public static boolean isAppActive() {
        return appActive;
    }

    /**
     * Compares the package of the top activity in the most recent task with this package. Returns
     * false when the activity manager or the task list is null or empty.
     */
    public static boolean isRunningForeground() {
        Context context = AppContext.getContext();
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService("activity");
        boolean isRunninForeground = false;
        if (activityManager == null) {
            return isRunninForeground;
        } else if (activityManager.getRunningTasks(1) == null || activityManager.getRunningTasks(1).isEmpty()) {
            return isRunninForeground;
        } else {
            // Takes the top activity of the first entry, the most recent task. An empty package
            // name leaves the result false.
            String currentPackageName = ((ActivityManager.RunningTaskInfo) activityManager.getRunningTasks(1).get(0)).topActivity.getPackageName();
            ConsoleLogger.info(logTag, "isRunningForeground, packageName: " + packageName + ", currentPackageName = " + currentPackageName);
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(packageName)) {
                isRunninForeground = true;
                ConsoleLogger.info(logTag, "isRunningForeground, running in forground ");
            }
            return isRunninForeground;
        }
    }

    public static PlaybackNotification getNotification() {
        return notification;
    }

    public static boolean isModeEnabled() {
        return modeEnabled;
    }

    public static boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public static boolean isSettingEnabled() {
        return settingEnabled;
    }

    public static boolean isControlEnabled() {
        return controlEnabled;
    }

    public static int getAuxPortCount() {
        return auxCount;
    }

    public static boolean isTunerSupportAM() {
        return tunerSupportAm == 1;
    }

    /**
     * Set when the user disconnects or unpairs, so the lost-connection dialog is not shown for it;
     * cleared once the disconnect has been handled.
     */
    public static boolean isDisconnectRequested() {
        return disconnectRequested;
    }

    public static void setDisconnectRequested(boolean requested) {
        disconnectRequested = requested;
    }

    /** Bluetooth was turned on by the app, so the app turns it off again on exit. */
    public static boolean isBluetoothOpenedByApp() {
        return bluetoothEnabledByApp;
    }

    public static void setBluetoothEnabledByApp(boolean enabled) {
        bluetoothEnabledByApp = enabled;
    }

    /**
     * Source mode: with a source other than Mobile, the SPP link alone counts as connected
     * (ConnectHandler). Nothing in this version turns it on.
     */
    public static boolean isSourceModeEnabled() {
        return false;
    }

    /** Playback was started by the user from a chosen list; cleared on a source switch. */
    public static boolean isUserSelectPlay() {
        return userSelectPlay;
    }

    public static void setUserSelectPlay(boolean selected) {
        userSelectPlay = selected;
    }

    /** The mini compo's current source can be played from its list; cleared on a source switch. */
    public static boolean isMiniCompoPlayable() {
        return miniCompoPlayable;
    }

    public static void setMiniSourceFlag(boolean playable) {
        miniCompoPlayable = playable;
    }

    /** The other devices' current source can be played from its list; cleared on a source switch. */
    public static boolean isSourcePlayable() {
        return sourcePlayable;
    }

    public static void setSourceFlag(boolean playable) {
        sourcePlayable = playable;
    }

    /** The tuner's frequency and preset as the speaker last reported them. */
    public static int getTunerFreq() {
        return tunerFreq;
    }

    public static void setCurrentFreq(int freq) {
        tunerFreq = freq;
    }

    public static int getTunerPresetIndex() {
        return tunerPresetIndex;
    }

    public static void setTunerPresetIndex(int presetIndex) {
        tunerPresetIndex = presetIndex;
    }

    /**
     * Whether the music page shows the now-playing (time) view rather than the home wheel; kept
     * here so it survives the page being rebuilt.
     */
    public static boolean isNowPlayingScreen() {
        return nowPlayingScreen;
    }

    public static void setNowPlayingScreen(boolean shown) {
        nowPlayingScreen = shown;
    }

    public static boolean isRequestPending() {
        return requestPending;
    }

    public synchronized static boolean isBusy() {
        return busy;
    }

    /**
     * Builds the notification only on the first call and reuses it afterwards. It then registers
     * this application with the play manager so onPlayStarted, onPaused and onStopped refresh it;
     * cancelNotification undoes both steps.
     */
    protected synchronized void showNotification() {
        ConsoleLogger.info(logTag, "moveTaskToBack, display notification");
        if (notification == null) {
            this.notification = new PlaybackNotification(this);
        }
        this.notification.show();
        AudioPlayManager audioPlayer = AudioPlayManager.getInstance();
        audioPlayer.registerListener(this);
    }

    /**
     * Drops the notification so the next showNotification builds a new one. It unregisters from
     * the play manager even when no notification existed.
     */
    public void cancelNotification() {
        ConsoleLogger.debug(logTag, "cancelNotification()");
        if (this.notification != null) {
            ConsoleLogger.debug(logTag, "cancelNotification(), mNotify != null");
            this.notification.cancel2();
            this.notification = null;
        }
        AudioPlayManager audioPlayer = AudioPlayManager.getInstance();
        audioPlayer.unregisterListener(this);
        ConsoleLogger.debug(this.logTag, "cancelNotification() end");
    }

    /**
     * Clears the capability fields and the USB, USB1, USB2 and CD update flags. The Mobile update
     * flag, connectedSource, connectedDeviceModel and the device object keep their values.
     * connectionType 0 makes isMiniCompo true afterwards.
     */
    public synchronized static void resetState() {
        sessionActive = false;
        connectionType = 0;
        deviceVersion = 0;
        tunerSupportAm = 0;
        usbCount = 0;
        lightCount = 0;
        auxCount = 0;
        fmFreqStep = 0;
        amFreqStep = 0;
        buyerCode = 0;
        usbUpdateComplete = false;
        usb1UpdateComplete = false;
        usb2UpdateComplete = false;
        cdUpdateComplete = false;
    }

    /**
     * Stores the raw status in device.index, which getDeviceStatus returns. Four codes also set
     * flags: 4 means connected and not paired, 5 means neither, 7 means paired with connected left
     * as it was, 8 means not paired. Other codes change only index, and with no device the call
     * does nothing.
     */
    public synchronized static void updateDeviceStatus(int status) {
        if (device != null) {
            device.index = status;
            if (status == 4) {
                device.connected = true;
                device.paired = false;
            } else if (status == 5) {
                device.connected = false;
                device.paired = false;
            } else if (status == 7) {
                device.paired = true;
            } else if (status == 8) {
                device.paired = false;
            }
            ConsoleLogger.info("updateDeviceStatus", "mDevice.mStatus = " + status);
        }
    }

    /**
     * The notification's close button: the notification goes and the links close as on the
     * phone's shutdown; MainActivity finishes on the CLOSE_APPLICATION broadcast that follows.
     */
    public void shutdown() {
        cancelNotification();
        // Calls onReceive directly with a locally built shutdown intent instead of broadcasting
        // it. The shutdown path therefore runs on this thread before shutdown returns.
        shutdownReceiver.onReceive(this, new Intent("android.intent.action.ACTION_SHUTDOWN"));
    }

    public void registerCloseDialogReceiver() {
        // This receiver is not registered in onCreate; callers register and unregister it with
        // this pair of methods.
        registerReceiver(this.closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    public void unregisterCloseDialogReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Swallowing it makes an extra or early unregister harmless.
            unregisterReceiver(this.closeDialogReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onProgress(int i, int j) {
    }

    @Override
    public void onPlayStarted(AudioItem audioItem) {
        ConsoleLogger.info(logTag, "onAudioPlaying, update notification buttons");
        if (notification != null) {
            notification.updateInfo();
        }
    }

    @Override
    public void onPaused(AudioItem audioItem) {
        ConsoleLogger.info(logTag, "onAudioPaused, update notification buttons");
        if (notification != null) {
            notification.updateInfo();
        }
    }

    @Override
    public void onStopped(AudioItem audioItem) {
        ConsoleLogger.info(logTag, "onAudioStopped, update notification buttons");
        if (notification != null) {
            notification.updateInfo();
        }
    }

    @Override
    public void onTrackSelected(AudioItem audioItem) {
    }

    /**
     * Runs ChildFragmentFieldClearer for obj through doPrivileged. Anything the action throws
     * arrives wrapped in PrivilegedActionException and is only printed.
     */
    public void runPrivileged(Object obj) {
        try {
            AccessController.doPrivileged(new ChildFragmentFieldClearer(this, obj));
        } catch (PrivilegedActionException privilegedActionException) {
            privilegedActionException.printStackTrace();
        }
    }

    /**
     * Converts the pixel sizes from AppTools to dp. Example: width 360 dp and height 640 dp give a
     * ratio of 0.5625. The division is in double, so a zero height gives infinity or NaN rather
     * than an exception.
     */
    public static void initScreenSize(Context context) {
        screenHeight = AppTools.pxToDp(context, AppTools.getScreenHeight());
        screenWidth = AppTools.pxToDp(context, AppTools.getScreenWidth());
        screenRatio = (double) screenWidth / screenHeight;
    }

    private static void setSettingsPrefs(SharedPreferences sharedPreferences) {
        settingsPrefs = sharedPreferences;
    }

    /**
     * A null device is allowed; getDeviceStatus then returns -1 and isHapticEnabled returns true.
     */
    public synchronized static void setDevice(DeviceInfo deviceInfo) {
        ConsoleLogger.warning(logTag, "setmDevice(), device = " + deviceInfo);
        if (deviceInfo != null) {
            ConsoleLogger.warning(logTag, "setmDevice(), device.isSppConnected = " + deviceInfo.connected);
        }
        device = deviceInfo;
    }

    public static void setCurrentPlayer(ContentCallbacks contentCallbacks) {
        currentPlayer = contentCallbacks;
    }

    public synchronized static void setIoListener(IoBase ioBase) {
        ioListener = ioBase;
    }

    /**
     * Updates sourceTypeCode together with the name so the two agree. Any unlisted name gives
     * code -1. A null source throws in sourceToCode.
     */
    public synchronized static void setConnectedSource(String source) {
        connectedSource = source;
        sourceTypeCode = sourceToCode(connectedSource);
    }

    public synchronized static void setActionFromMobile(boolean fromMobile) {
        actionFromMobile = fromMobile;
        ConsoleLogger.info(logTag, "set action from mobile: " + actionFromMobile);
    }

    /**
     * A null source is ignored without a log. An unknown name logs a warning and changes nothing.
     * Matching is case-sensitive, so "usb" is unknown.
     */
    public static void setUpdateComplete(boolean isComplete, String source) {
        if (source != null) {
            ConsoleLogger.debug(logTag, "setUpdateComplete() b = " + isComplete + ", source = " + source);
            if (source.equals("Mobile")) {
                mobileUpdateComplete = isComplete;
            } else if (source.equals("USB")) {
                usbUpdateComplete = isComplete;
            } else if (source.equals("USB1")) {
                usb1UpdateComplete = isComplete;
            } else if (source.equals("USB2")) {
                usb2UpdateComplete = isComplete;
            } else if (source.equals("CD")) {
                cdUpdateComplete = isComplete;
            } else {
                ConsoleLogger.warning(logTag, "setUpdateComplete() Error: source = " + source);
            }
        }
    }

    public synchronized static int getSongListType() {
        ConsoleLogger.info(logTag, " getCurSongListType mCurSongListType = " + songListType);
        return songListType;
    }

    public synchronized static boolean isSonglistEditMode() {
        return songlistEditMode;
    }

    public static ContentCallbacks getCurrentPlayer() {
        return currentPlayer;
    }

    public static ContentCallbacks getNextPlayer() {
        return nextPlayer;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static double getScreenRatio() {
        return screenRatio;
    }

    /**
     * Returns true when no device is set. A sound bar or any version below 224 disables it.
     * Otherwise the "vibrateOn" setting decides, defaulting to true; settingsPrefs must already be
     * set by onCreate.
     */
    public static boolean isHapticEnabled() {
        boolean isHapticOn = true;
        DeviceInfo connDevice = getDevice();

        if (connDevice == null) {
            ConsoleLogger.info(logTag, "connDevice == null");
        } else if (InitApplication.isSoundBar()
                || !InitApplication.isVersionAtLeast224()
                || !InitApplication.isVersionAtLeast197()) {
            ConsoleLogger.info(logTag, "haptic feedback not supported");
            isHapticOn = false;
        } else {
            ConsoleLogger.info(logTag, "MiniCompo");
            isHapticOn = getSettingsPrefs().getBoolean("vibrateOn", true);
        }
        return isHapticOn;
    }

    /**
     * Reaches the message text as the first child of the toast's default view so its typeface can
     * be set. Roboto Light is used for a headset or sound bar, Roboto Regular otherwise.
     */
    public static void showUnsupportedFormatToast() {
        Toast toast = Toast.makeText(AppContext.getContext(), R.string.not_surport_file_format, Toast.LENGTH_LONG);
        TextView text = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);

        if (InitApplication.isHeadsetOrSoundbar()) {
            text.setTypeface(AppTools.getRobotoLight(AppContext.getContext()));
        } else {
            text.setTypeface(AppTools.getRobotoRegular(AppContext.getContext()));
        }
        toast.show();
    }

    /**
     * "Mobile" gives 4, USB1 gives 1, USB2 gives 2, USB gives 3 and CD gives 0, the track-source
     * codes of REQUEST_CURRENT_TRACK_INFO. Anything else gives -1. The source must not be null.
     */
    public static synchronized int sourceToCode(String source) {
        int sourceToCodeRes = -1;
        if (source.equals("Mobile")) {
            sourceToCodeRes = 4;
        } else if (source.equals("USB1")) {
            sourceToCodeRes = 1;
        } else if (source.equals("USB2")) {
            sourceToCodeRes = 2;
        } else if (source.equals("USB")) {
            sourceToCodeRes = 3;
        } else if (source.equals("CD")) {
            sourceToCodeRes = 0;
        }
        return sourceToCodeRes;
    }

    public synchronized static DeviceInfo getDevice() {
        return device;
    }

    public static void setMobileVolume(int volume) {
        mobileVolume = volume;
        ConsoleLogger.info(logTag, "setMobileVolume to " + volume);
    }

    private static void setBtDevicePrefs(SharedPreferences sharedPreferences) {
        btDevicePrefs = sharedPreferences;
    }

    public static void setNextPlayer(ContentCallbacks contentCallbacks) {
        nextPlayer = contentCallbacks;
    }

    public static void setRequestPending(boolean pending) {
        requestPending = pending;
    }

    public synchronized static int getDeviceStatus() {
        // -1 means no device is set; otherwise it is the last code given to updateDeviceStatus.
        return device != null ? device.index : -1;
    }

    public static void setVolumeStep(int volume) {
        volumeStep = volume;
    }

    public static void setStatusEnabled(boolean bFlag) {
        statusEnabled = bFlag;
    }

    public static boolean isUpdateComplete(String source) {
        // A null source and an unknown name both give false, each with a warning.
        boolean b = false;
        if (source == null) {
            ConsoleLogger.warning(logTag, "isUpdateComplete() Error: source is null");
        } else {
            if (source.equals("Mobile")) {
                b = mobileUpdateComplete;
            } else if (source.equals("USB")) {
                b = usbUpdateComplete;
            } else if (source.equals("USB1")) {
                b = usb1UpdateComplete;
            } else if (source.equals("USB2")) {
                b = usb2UpdateComplete;
            } else if (source.equals("CD")) {
                b = cdUpdateComplete;
            } else {
                ConsoleLogger.warning(logTag, "isUpdateComplete() Error: source = " + source);
            }
            ConsoleLogger.debug(logTag, "mIsUpdateComplete = " + b + ", source = " + source);
        }
        return b;
    }

    public synchronized static String getConnectedSource() {
        return connectedSource;
    }

    public static void setDisplayWheel(boolean displayWheel) {
        InitApplication.displayWheel = displayWheel;
    }

    public static void setVolumeOffset(int volume) {
        volumeOffset = volume;
    }

    public synchronized static String getProductSourceType() {
        ConsoleLogger.info(logTag, "getProductCrtSourceType(): " + productSourceType);
        return productSourceType;
    }

    public static void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
    }

    public synchronized static void setSongListType(int type) {
        songListType = type;
        ConsoleLogger.info(logTag, " setCurSongListType mCurSongListType = " + songListType);
    }

    public synchronized static int getSourceTypeCode() {
        return sourceTypeCode;
    }

    public static void setAppActive(boolean active) {
        ConsoleLogger.debug(logTag, "setIsAppActive=" + active);
        appActive = active;
    }

    public static void setModeEnabled(boolean flag) {
        modeEnabled = flag;
    }

    public static synchronized boolean isActionFromMobile() {
        ConsoleLogger.info(logTag, "action from mobile: " + actionFromMobile);
        return actionFromMobile;
    }

    public static void setFeatureEnabled(boolean flag) {
        featureEnabled = flag;
    }

    public static boolean getHapticFlag() {
        return hapticSupported;
    }

    public static int getMobileVolume() {
        ConsoleLogger.info(logTag, "getMobileVolume() is " + mobileVolume);
        return mobileVolume;
    }

    public static void setSettingEnabled(boolean flag) {
        settingEnabled = flag;
    }

    public static SharedPreferences getSettingsPrefs() {
        return settingsPrefs;
    }

    public static void setControlEnabled(boolean flag) {
        controlEnabled = flag;
    }

    public static String getConnectedDeviceName() {
        // btDevicePrefs is null until onCreate sets it, so calling this earlier throws
        // NullPointerException. A missing key gives "", which isHeadsetOrSoundbar treats as a
        // sound bar.
        return btDevicePrefs.getString("ConnectedDeviceName", "");
    }

    public synchronized static void setBusy(boolean flag) {
        busy = flag;
    }

    public synchronized static void setSonglistEditMode(boolean mode) {
        ConsoleLogger.info(logTag, " setmSonglistEditMode mIsSonglistEditMode = " + mode);
        songlistEditMode = mode;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static String getConnectedDeviceModel() {
        return connectedDeviceModel;
    }

    public static int getDeviceVersion() {
        return deviceVersion;
    }

    public static int getUsbPortCount() {
        return usbCount;
    }

    /**
     * These four getters return lightCount, fmFreqStep, amFreqStep and buyerCode, in that order,
     * all of which resetState zeroes.
     */
    public static int getDeviceFeature() {
        return lightCount;
    }

    public static int getDeviceSetting() {
        return fmFreqStep;
    }

    public static int getDeviceLevel() {
        return amFreqStep;
    }

    public static int getDeviceExtra() {
        return buyerCode;
    }

    public static boolean isStatusEnabled() {
        return statusEnabled;
    }

    /**
     * Without a connected device, the stored device name decides: an empty name or one starting
     * with "[Samsung] Soundbar" counts. With a connected device, only a sound bar counts.
     */
    public static boolean isHeadsetOrSoundbar() {
        boolean bSoundbar = false;
        // A device object that exists but is not connected takes the stored-name branch, the same
        // as no device at all.
        if ((device == null) || (!device.connected)) {
            String connDevName = getConnectedDeviceName();
            if ((connDevName.startsWith("[Samsung] Soundbar")) || (connDevName.equals(""))) {
                bSoundbar = true;
            }
        } else if (isSoundBar()) {
            bSoundbar = true;
        }
        return bSoundbar;
    }

    /**
     * connectionType is the system info's Product: 1 a sound bar (it reports its model name) and 0 a
     * mini compo (it reports its module id and capabilities). Any other value matches neither check.
     */
    public static boolean isSoundBar() {
        return connectionType == 1;
    }

    public static boolean isMiniCompo() {
        return connectionType == 0;
    }

    public static boolean isVersionAtLeast197() {
        return getDeviceVersion() >= 197;
    }

    public static boolean isVersionAtLeast224() {
        return getDeviceVersion() >= 224;
    }

    public static boolean isVersionAtLeast192() {
        return getDeviceVersion() >= 192;
    }

    /** Party mode: any mini compo, i.e. a device whose system info is a capability record. */
    public static boolean isSupportPartyMode() {
        // Also requires sessionActive, which resetState clears, so party mode is off between a
        // reset and the next active session.
        return sessionActive && isMiniCompo();
    }

    /** Football mode: mini compos from module 192, which also bring the Latin EQ presets. */
    public static boolean isSupportFootballMode() {
        // Example: an active mini compo at version 191 gives false, and at 192 gives true.
        return isSupportPartyMode() && isVersionAtLeast192();
    }

    /** The current source plays from a song list (queue) the app holds. */
    public static boolean isSupportQueuelist() {
        // Uses the CD-inclusive rules of isMobileOrCdSource, not those of isMobileSource.
        return isMobileOrCdSource();
    }

    /** The phone's music page shows the default home picture, except on a sound bar. */
    public static boolean isDefaultHomeBg() {
        return !isSoundBar();
    }

    static MainActivity mainActivity;
    static boolean initialized;

    public static void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public static void setInitialized(boolean isInitialized) {
        initialized = isInitialized;
    }

    @Override
    public void onCreate() {
        ConsoleLogger.debug(logTag, "application created.");
        super.onCreate();

        // The source-switch, system-info and TV info actions share one receiver.
        IntentFilter sourceSwitchFilter = new IntentFilter("com.intent.action.SWITCH_SOURCE_ACTION");
        sourceSwitchFilter.addAction("com.intent.action.SYSTEM_INFO_ACTION");
        sourceSwitchFilter.addAction("com.samsung.samsungband.intent.action.TVSC_INFO_ACTION");
        registerReceiver(this.sourceSwitchReceiver, sourceSwitchFilter);
        // Covers connection state, bond changes, ACL connect and disconnect, and the app's own
        // power-off action.
        IntentFilter bluetoothFilter = new IntentFilter("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        bluetoothFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        bluetoothFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        bluetoothFilter.addAction("com.samsung.samsungband.intent.action.SET_POWER_OFF");
        bluetoothFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        registerReceiver(this.bluetoothReceiver, bluetoothFilter);
        // Repeats the attachBaseContext call. The preferences below back static getters that throw
        // NullPointerException until they are set here.
        AppContext.setContext(this);
        // Mode 0 is MODE_PRIVATE. settingsPrefs backs isHapticEnabled and btDevicePrefs backs
        // getConnectedDeviceName.
        setSettingsPrefs(getSharedPreferences("SamsungBandSetting", 0));
        setBtDevicePrefs(getSharedPreferences("SamsungBandBTDevice", 0));
        IntentFilter notificationFilter = new IntentFilter("com.samsung.samsungband.intent.action.NOTIFICATION_PLAY_CLICK_ACTION");
        notificationFilter.addAction("com.samsung.samsungband.intent.action.NOTIFICATION_PRE_CLICK_ACTION");
        notificationFilter.addAction("com.samsung.samsungband.intent.action.NOTIFICATION_NEXT_CLICK_ACTION");
        notificationFilter.addAction("com.samsung.samsungband.intent.action.NOTIFICATION_CLOSE_ACTION");
        registerReceiver(this.notificationReceiver, notificationFilter);
        IntentFilter frequencyFilter = new IntentFilter("com.intent.action.CURRENT_FREQ_ACTION");
        registerReceiver(this.frequencyReceiver, frequencyFilter);
        IntentFilter shutdownFilter = new IntentFilter("android.intent.action.ACTION_SHUTDOWN");
        registerReceiver(this.shutdownReceiver, shutdownFilter);
        IntentFilter IntentFilter = new IntentFilter();
        IntentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, IntentFilter);
        // Records the music-stream level only while SCO is off; otherwise mobileVolume stays -1.
        // KillNotificationsService restores this level on destroy when the device status is 7.
        if (!AppTools.getAudioManager().isBluetoothScoOn()) {
            ConsoleLogger.info(logTag, "set mobile volume at application ceated");
            setMobileVolume(AppTools.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        // Initialises the image loader singleton with its default configuration and turns the
        // library's own logging off.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        com.nostra13.universalimageloader.utils.L.writeLogs(false);
    }
}
