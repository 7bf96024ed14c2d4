/*
 * Runs the home screen: a title dropdown that switches between content fragments tagged by their
 * index, a sliding menu holding the song list fragment, a background that shows album art or a
 * plain color, and a first-use guide overlay. onCreate registers broadcast receivers and builds
 * the views. It then either shows a loading layout and sends APP_START, or fills contentTitles and
 * contentFragments from the connected device through initContentData2. Most methods check
 * currentContentIndex against contentTitles and the fragment type before acting. Volume keys go to
 * the phone stream or to the device as commands, and resetAppState tears down playback, Bluetooth
 * and global connection state.
 */
package com.samsung.samsungband.controller;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.fragment.FootballFragment;
import com.samsung.samsungband.controller.io.BluetoothAudioOperator;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.mylist.AudioManageFragment;
import com.samsung.samsungband.controller.mylist.EditModeListener;
import com.samsung.samsungband.controller.mylist.ItemSelectionListener;
import com.samsung.samsungband.controller.mylist.MusicSourceFragment;
import com.samsung.samsungband.controller.mylist.MylistCallback;
import com.samsung.samsungband.controller.mylist.SongListCallback;
import com.samsung.samsungband.controller.party.PartyModeFragment;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.controller.remote.RemoteFragment;
import com.samsung.samsungband.controller.remote.SatRemoteFragment;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.audio.LocalAudioPlayer;
import com.samsung.samsungband.response.BluetoothConnection;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.view.AutoDismissPopup;
import com.samsung.samsungband.view.CustomAlertDialog;
import com.samsung.samsungband.widget.SamsungbandWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for switching between Music Source and Remote Control Fragments
 * as well as for setting up the Sliding Menu related fragment for playlist.
 *
 */
public class MainActivity extends com.jeremyfeinstein.slidingmenu.lib.a.c
        implements Handler.Callback, CompoundButton.OnCheckedChangeListener, EditModeListener,
        SongListCallback, ItemSelectionListener, MylistCallback {

    /**
     * Log tag used by every ConsoleLogger call in this class.
     */
    static final String TAG = MainActivity.class.getSimpleName();

    ImageButton contentDropDownButton;
    TextView contentTitleView;

    AutoDismissPopup contentPopup; // is the PopUp list displayed upon button click
    /**
     * Adapter of the content popup; created by createContentPopup, and onCreate refreshes it only
     * when it already exists.
     */
    ContentListAdapter contentPopupAdapter;

    /**
     * Parallel to contentTitles: entry i is shown under title i and registered with the fragment
     * manager under the tag Integer.toString(i). Rebuilt by initContentData2 and null until then,
     * which is why updateHomeGuide checks it for null.
     */
    Fragment[] contentFragments; // sound device state Fragments

    /**
     * Assigned only when initViews adds a new song list fragment; when the manager already holds
     * one under the tag SongList, that one is reattached and this field stays null.
     */
    AudioManageFragment songListFragment; // Sliding Menu fragment

    /**
     * showColorBg and showAlbumBg switch these views; after either call only one of the color view
     * and the album image is visible.
     */
    View colorBackgroundView;
    View gradientBackgroundView;
    ImageView albumView; // album bg layout in home activity
	
    View guideHomeView; // Guide View
    CheckBox guideOnOffCheckBox; // check box for Guide
    private LinearLayout guideCloseLayout;
    private Button guideCloseButton;
    /**
     * Set by updateHomeGuide to the wheel container of whichever guide variant it shows.
     */
    private View guideWheelContainer;
    
    private View loadingLayout; // shown while the system info is requested
    private ImageButton settingsButton; // Settings button

    /**
     * Indexes both contentTitles and contentFragments. Callers test 0 <= index <
     * contentTitles.size() before reading contentFragments, so an empty title list never reaches
     * the array.
     */
    int currentContentIndex = 0; // index of current fragment for any supported device

    /**
     * Titles for the content popup, in the same order as contentFragments. Created in onCreate
     * before initViews, because initViews ends with refreshBackground, which reads its size.
     */
    List<String> contentTitles;

    /**
     * Delivers messages to handleMessage on the main thread; onResume hands it to
     * BluetoothAudioOperator so that connection results come back here.
     */
    private final Handler serviceHandler = new Handler(this);
	
    /**
     * Created lazily by createOptionMenu and then reused; the menu key toggles it.
     */
    AutoDismissPopup optionMenuPopup = null;
    /**
     * Built once by showLoadingDialog; it cannot be cancelled by the user, so only dismissDialogs
     * closes it.
     */
    Dialog loadingDialog = null;
    /**
     * Built once by showOperationDoneDialog and shown again on later calls.
     */
    CustomAlertDialog operationDoneDialog = null;

    /**
     * Last album art path passed in through setBackgroundPath; setEditMode reloads it when edit
     * mode ends on the phone source.
     */
    private String pendingAlbumPath = null;

    /**
     * Binding to KillNotificationsService, made in onCreate and undone in resetAppState and,
     * outside configuration changes, in onDestroy.
     */
    private ServiceConnection killNotificationsConnection = null;

    private SlidingMenu slidingMenu; // main Sliding Menu

    /**
     * Watches the external storage root. Started only in onCreate's normal branch and stopped in
     * resetAppState and onDestroy.
     */
    SDCardListener sdCardObserver = new SDCardListener(Environment
            .getExternalStorageDirectory().getAbsolutePath());

    /**
     * Set from the IsShowGuide extra in onNewIntent. A false value suppresses the home guide for
     * one updateHomeGuide call, which then sets the flag back to true.
     */
    private boolean showGuide = true;
    
    private View homeFrontView;

    /**
     * Static, so all instances share it; every onCreate rebuilds it with memory and disk caching
     * for the album art loads.
     */
    private static DisplayImageOptions contentImageLoaderOptions;

    /**
     * The activity itself, read by initContentData2, onResume and showContentPopup for typefaces
     * and pixel offsets.
     */
    private Context hostContext;
    /**
     * Support fragment manager; every content and song list transaction goes through it.
     */
    FragmentManager fragmentManager;

    // back key release: steps back inside the sliding song list or closes it.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key is handled here, and it is always consumed, whether or
        // not the branch below runs. The press still passes to super.dispatchKeyEvent and reaches
        // onKeyDown, which acts on back only when slidingMenu.c() is false.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && KeyEvent.ACTION_UP == event.getAction()) {
            ConsoleLogger.debug(TAG,
                    "dispatchKeyEvent KeyEvent.KEYCODE_BACK: ACTION_DOWN ");
            if (slidingMenu.c()) {
                // For song list type 2 there are two outcomes. With a current player the type
                // drops to 1 and onRetry is called, so the next release falls to the last branch.
                // Without a player the type is reset to 0.
                int songListMode = InitApplication.getSongListType();
                // In edit mode the next player is told to dismiss (type 2) or refresh (any other
                // type), and the song list type is left unchanged.
                if (InitApplication.isSonglistEditMode()) {
                    if (InitApplication.getNextPlayer() != null) {
                        if (songListMode == 2) {
                            InitApplication.getNextPlayer().onDismiss();
                        } else {
                            InitApplication.getNextPlayer().onRefresh();
                        }
                    }
                } else if (songListMode == 2) {
                    if (InitApplication.getCurrentPlayer() != null) {
                        InitApplication.setSongListType(1);
                        InitApplication.getCurrentPlayer().onRetry();
                    } else {
                        slidingMenu.a();
                        InitApplication.setSongListType(0);
                    }
                } else {
                	slidingMenu.a();
                    InitApplication.setSongListType(0);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_guide_on_off:
                ConsoleLogger.info(TAG,
                        "onCheckedChanged, isChecked = " + isChecked);
                // The preference stores the opposite of the check box: a checked box writes
                // guideOn false, and updateHomeGuide shows the guide only while guideOn (default
                // true) holds. commit writes synchronously.
                InitApplication.getSettingsPrefs().edit()
                        .putBoolean("guideOn", !isChecked).commit();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ConsoleLogger.debug(TAG,
                "onCreate():: " + this.toString() + ", savedInstanceStat is"
		                + (savedInstanceState == null ? " null." : " not null."));

        // Stored first; initContentData2 and the popup helpers read it for typefaces and offsets.
        hostContext = this;

        super.onCreate(savedInstanceState);
        
        // Fetched after super.onCreate, which is where the support library restores saved
        // fragments, so the findFragmentByTag lookups below can find them.
        fragmentManager = getSupportFragmentManager();
        
        AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);        
        // Routes hardware media buttons to MediaButtonReceiver; resetAppState unregisters the same
        // component.
        audioManager.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()));

        // initialize devices status monitor.
        IntentFilter intentFilter = new IntentFilter();
        // deviceStateReceiver, operatingReceiver and closeAppReceiver stay registered for the life
        // of the activity and are unregistered together in onDestroy. lostConnectionReceiver is
        // tied to onResume and onPause instead.
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction("com.samsung.samsungband.intent.action.SET_POWER_OFF");
        intentFilter.addAction("com.intent.action.SYSTEM_INFO_ACTION");
        intentFilter.addAction("com.intent.action.NOTIFY_SOURCR_CHANGE");
        registerReceiver(deviceStateReceiver, intentFilter);

        // initialize user operation monitor
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.intent.action.OPERATING_ACTION");
        registerReceiver(operatingReceiver, intentFilter);
        
        intentFilter = new IntentFilter("com.samsung.samsungband.intent.action.CLOSE_APPLICATION_ACTION");
        registerReceiver(closeAppReceiver, intentFilter);

        contentTitles = new ArrayList<String>();

        // initialize views
        initViews(savedInstanceState);

        DeviceInfo d = InitApplication.getDevice();
        // Connected but without system info: only the loading layout and APP_START are issued
        // here, and the song list cannot be swiped open, as there are no pages yet. The content
        // fragments and title are set up only in the else branch, or by MainStatusReceiver once
        // the system info arrives.
        if (d != null && d.connected && !InitApplication.isSessionActive()) {
            ConsoleLogger.warning(TAG,
                    "onCreate(), isGetSysInfo = false");
            showLoadingLayout();
            setSongListSwipe2(false);

            SendCommandManager.send(CommandType.APP_START);
        } else {

            // Must run before the title lookup and the transaction below, which index both lists
            // with currentContentIndex (0 on a new instance).
            initContentData2();

            if (contentPopupAdapter != null) {
                contentPopupAdapter.notifyDataSetChanged();
            }

            // display a fragment whose title is contentTitles.get(currentContentIndex)

            contentTitleView.setText((String) contentTitles.get(currentContentIndex));

            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Reattaches a fragment the manager already holds under the index tag, for example
            // after recreation, instead of adding a second copy into home_content_frame.
            Fragment curFrag = fragmentManager.findFragmentByTag(Integer.toString(currentContentIndex));
            if (null != curFrag) {
                ft.attach(curFrag).commit();
            } else {
                // Added under the tag of its index, the same scheme switchContentFragment uses to
                // find it later.
                ft.add(R.id.home_content_frame, contentFragments[currentContentIndex], Integer.toString(currentContentIndex)).commit();
            }
        }

        sdCardObserver.startWatching();

        // Delegates to the application object; unregisterHomeKeyReceiver in resetAppState undoes
        // it.
        registerHomeKeyReceiver();

        // bind the service that clears the notifications
        killNotificationsConnection = new KillNotificationServiceConnection(this);
        Intent myIntent = new Intent(this, KillNotificationsService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, so the binding alone keeps it
        // alive until it is unbound.
        bindService(myIntent, killNotificationsConnection, BIND_AUTO_CREATE);

        // Built last; loadMiniAlbumBg and loadSatAlbumBg hand these options to ImageLoader, so
        // repeated album art comes from the memory or disk cache.
        contentImageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    

    // initialize views
    private void initViews(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_main_layout);

        // home front view
        homeFrontView = findViewById(R.id.home_front_view);

        settingsButton = (ImageButton) findViewById(R.id.home_settings);
        settingsButton.setOnClickListener(homeClickListener);

        // Sliding Menu which holds the song list fragment
        a(R.layout.menu_frame);
        slidingMenu = a();
        slidingMenu.setMode(1);
        // Stores this instance in InitApplication; each onCreate replaces the previous reference.
        InitApplication.setMainActivity(MainActivity.this);

        // Shadow width and behind offset are set from dimension resources only when the device
        // supports the display wheel; otherwise the sliding menu keeps its defaults.
        if (InitApplication.isSupportDisplayWheel()) {
            slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        }

        slidingMenu.setFadeDegree(0.35f);

        slidingMenu.setTouchModeAbove(0);

        // Open, sliding and closed events go to helper listeners that each hold this activity.
        slidingMenu.setOnOpenedListener(new SlidingMenuOpenListener(this));
        slidingMenu.setOnSlidingListener(new SlidingMenuStateListener(this));
        slidingMenu.setOnClosedListener(new SlidingMenuClosedListener(this));

        FragmentTransaction ft0 = fragmentManager
                .beginTransaction();
        // The song list lives in id_menu_frame under the tag SongList; a fragment restored by the
        // manager is reattached rather than added twice.
        Fragment curFrag0 = fragmentManager
                .findFragmentByTag("SongList");
        if (null != curFrag0) {
            ft0.attach(curFrag0).commit();
        } else {
            songListFragment = new AudioManageFragment();
            ft0.add(R.id.id_menu_frame, songListFragment,
                    "SongList").commit();
        }

        contentDropDownButton = (ImageButton) findViewById(R.id.home_content_dropdown_btn);
        contentDropDownButton.setOnClickListener(homeClickListener);
        contentTitleView = (TextView) findViewById(R.id.home_content_tv);

        // for guide
        guideHomeView = (View)findViewById(R.id.guide_home);
        // The settings button, the dropdown, the guide overlay and its close controls all share
        // the single homeClickListener instance.
        guideHomeView.setOnClickListener(homeClickListener);

        guideCloseLayout = (LinearLayout) findViewById(R.id.ll_guide_close);
        guideCloseLayout.setOnClickListener(homeClickListener);
        guideCloseButton = (Button) findViewById(R.id.ib_guide_close);
        guideCloseButton.setOnClickListener(homeClickListener);

        guideOnOffCheckBox = (CheckBox) findViewById(R.id.cb_guide_on_off);

        // The text beside the guide check box gets its own toggle listener only when there is no
        // display wheel; with the wheel, guideTextView stays null.
        if (!InitApplication.isSupportDisplayWheel()) {
            guideTextView = findViewById(R.id.cb_guide_text);
            guideTextView.setOnClickListener(new GuideToggleClickListener(this));
        }

        // Changes of the check box arrive in onCheckedChanged.
        if (guideOnOffCheckBox != null) {
            guideOnOffCheckBox.setOnCheckedChangeListener(this);
        }

        colorBackgroundView = findViewById(R.id.home_color_bg);

        albumView = (ImageView) findViewById(R.id.home_album_view);
        gradientBackgroundView = findViewById(R.id.home_graient_bg);

        // Needs albumView, gradientBackgroundView and colorBackgroundView found first, and
        // contentTitles already created by onCreate. With no titles yet, showAlbumBg fails its
        // index check and falls back to the common image without touching contentFragments.
        refreshBackground();

        // Found last; onCreate calls showLoadingLayout only after initViews returns, so the field
        // is set by then.
        loadingLayout = findViewById(R.id.home_loading_layout);

    }

    /**
     * Called from onCreate; the receiver itself is held by the application object.
     */
    private void registerHomeKeyReceiver() {
        ConsoleLogger.info(TAG, "registerHomeKeyBroadcast");
        ((InitApplication) getApplicationContext()).registerCloseDialogReceiver();
    }

    private void unregisterHomeKeyReceiver() {
        ConsoleLogger.info(TAG, "unregisterHomeKeyBroadcast");
        ((InitApplication) getApplicationContext()).unregisterCloseDialogReceiver();
    }

    // text next to the guide check box
    private View guideTextView;
    
    /**
     * This callback and the next two, from the song list and content fragments, all redraw the
     * background for the current source and page.
     */
    @Override
    public void showDefaultBackground() {
        
    	refreshBackground();
    }

    @Override
    public void onRefresh() {
        refreshBackground();
    }

    @Override
    public void onContentViewCreated() {
        refreshBackground();
    }

    /**
     * One listener instance serves both the settings and the exit button of the option menu popup.
     */
    private View.OnClickListener optionMenuClickListener = new MainMenuClickListener(this);

    /**
     * Anchors the popup at the bottom-left of homeFrontView, 17 dp from the left and 0 dp up; if
     * creation left the popup null, nothing is shown.
     */
    private void showOptionMenu() {
        createOptionMenu();
        int x = AppTools.dpToPx(this, 17.0f);
        int y = AppTools.dpToPx(this, 0.0f);
        if (optionMenuPopup != null) {
            optionMenuPopup.showAtLocation(homeFrontView, Gravity.LEFT | Gravity.BOTTOM, x, y);
        }
    }

    /**
     * Inflates the popup only once; later calls keep the existing instance, so its 326 by 101 dp
     * size is fixed at first use.
     */
    private void createOptionMenu() {
        if (optionMenuPopup == null) {
            View popupView = getLayoutInflater().inflate(
                    R.layout.option_menu_popup_layout, null);
            ((Button) popupView.findViewById(R.id.btn_option_setting))
                    .setOnClickListener(optionMenuClickListener);
            ((Button) popupView.findViewById(R.id.btn_option_exit))
                    .setOnClickListener(optionMenuClickListener);

            int popW = (int) AppTools
                    .toDimension(getResources(),
                            TypedValue.COMPLEX_UNIT_DIP, 326f);
            int popH = (int) AppTools
                    .toDimension(getResources(),
                            TypedValue.COMPLEX_UNIT_DIP, 101f);

            optionMenuPopup = new AutoDismissPopup(popupView, this, popW, popH, true);
            optionMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        }
    }
	
    private View.OnClickListener homeClickListener = new HomeClickListener(this);

    /**
     * Returns the app to a disconnected state without finishing the activity.
     */
    final void resetAppState() {
        if (killNotificationsConnection != null) {
            // unbindService throws when the connection is not bound. The failure is only logged so
            // the rest of the reset still runs.
            try {
                unbindService(killNotificationsConnection);
            } catch (Exception e) {
                ConsoleLogger.warning(TAG, e.getMessage());
            }
        }

        // stopService after the unbind also ends the service if it was started, not only bound.
        Intent intent = new Intent(this, KillNotificationsService.class);
        stopService(intent);
        
        ((InitApplication) getApplicationContext()).cancelNotification();

        // Switches the home screen widget to its closed layout.
        SamsungbandWidget.showCloseLayout(getApplicationContext());

        // Phone playback is stopped only when the play status is 1 and the source is the phone;
        // the status is forced to 3 below in every case.
        if (AudioPlayManager.getInstance().getPlayStatus() == 1 && InitApplication.getConnectedSource().equals("Mobile")) {
            AudioPlayManager.getInstance().stop();
        }

        AudioListManager.getInstance().startRequest();
        AudioListManager.getInstance().stopRequest();
        AudioListManager.getInstance().clearAllData();
        AudioListManager.getInstance().setNoFileType(-1);
        AudioPlayManager.getInstance().setPlayStatus(3);
        // Runs before setConnectedSource("Mobile") further down, so both the old connected source
        // and the phone have their current audio cleared; moving that line above this one would
        // clear the phone twice.
        AudioPlayManager.getInstance().setCurrentAudio(null, InitApplication.getConnectedSource(), true);
        AudioPlayManager.getInstance().setCurrentAudio(null, "Mobile", true);
        LocalAudioPlayer.resetMediaPlayer();

        // Unmutes the music stream, which the volume key handling also unmutes before each
        // phone-side change.
        AppTools.getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);

        // Bluetooth is turned off only when InitApplication records that the app itself turned it
        // on and the adapter is still enabled; an adapter the app did not enable stays on.
        if (InitApplication.isBluetoothOpenedByApp() && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().disable();
        }
        BluetoothAudioOperator.getInstance().disconnect();

        BluetoothConnection.getInstance().close();

        // Global state goes back to the phone source, no device, not initialized, no active
        // session and song list type 0, which onCreate and onResume read on their next run.
        InitApplication.setConnectedSource("Mobile");
        InitApplication.setDevice((DeviceInfo)null);
        InitApplication.setInitialized(false);
        InitApplication.sessionActive = false;
        InitApplication.setSongListType(0);
 
        ComponentName rec = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());  
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);  
        // Failures here are only printed, so the storage watcher and home key cleanup below still
        // run.
        try {
			am.unregisterMediaButtonEventReceiver(rec);
		} catch (Exception e) {
			e.printStackTrace();
		}
        sdCardObserver.stopWatching();
        unregisterHomeKeyReceiver();
    }

    @Override
    public void show(String currFrgTag) {

        ConsoleLogger.info(TAG, "onSongListBtnClick");

        openSongList();

        ConsoleLogger.info(TAG, "onSongListBtnClick mSongListPrtFrag.updataView(); start");

    }

    // toggle the Sliding Menu
    private void openSongList() {
        b();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ConsoleLogger.debug(TAG, "onKeyDown start");
        switch (keyCode) {
            // The menu key toggles the option menu: an open popup is dismissed; otherwise it is
            // created on first use and shown.
            case KeyEvent.KEYCODE_MENU: {
                if (optionMenuPopup != null && optionMenuPopup.isShowing()) {
                    optionMenuPopup.dismiss();
                } else {
                    showOptionMenu();
                }
                return true;
            }

            case KeyEvent.KEYCODE_BACK: {
                ConsoleLogger.debug(TAG, "onKeyDown KeyEvent.KEYCODE_BACK:");
                // When slidingMenu.c() is false, a non-music page returns to page 0 and resets the
                // title, background and guide, while the music page asks whether to exit. When it
                // is true nothing happens here, since dispatchKeyEvent handles the release.
                if (!slidingMenu.c()) {
                    ConsoleLogger.debug(TAG, "KeyEvent.KEYCODE_BACK:  !mSlidingMenu.isMenuShowing()");
                    if (currentContentIndex >= 0 && currentContentIndex < contentTitles.size()
                            && !(contentFragments[currentContentIndex] instanceof MusicSourceFragment)) {
                    	
                        switchContentFragment(currentContentIndex, 0);
                        
                        // Swipe is turned off when page 0 is not the music source; when it is,
                        // updateHomeGuide below decides whether to turn swipe on.
                        if (!(contentFragments[0] instanceof MusicSourceFragment)) {
                            setSongListSwipe2(false);
                        }
                        contentTitleView.setText((String)contentTitles.get(0));
                        currentContentIndex = 0;
                        refreshBackground();
                        
                        updateHomeGuide();
                    } else {
                        showExitDialog();
                    }
                }
                return true;
            }
            // On the music page the overlays are closed and the volume popup shown first. The
            // phone's music stream is raised only when the source is Mobile and no paired device
            // is known; otherwise a VOLUME_UP command goes to the device. For example, at phone
            // level 7 of 15 the raise gives 8, which is stored as the mobile volume and passed to
            // the fragment as (8, 15).
            case KeyEvent.KEYCODE_VOLUME_UP: {

                if (currentContentIndex >= 0 
                		&& currentContentIndex < contentTitles.size()
                		&& contentFragments[currentContentIndex] instanceof MusicSourceFragment) {
                    hideOverlays();                    
                    ((MusicSourceFragment) contentFragments[currentContentIndex]).showVolumePopup();                    
                }
                String deviceType = InitApplication.getConnectedSource();
                DeviceInfo device = InitApplication.getDevice();


				// Unmuting first keeps the change audible if the music stream was muted;
				// FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the system's feedback sound and
				// vibration.
				if (deviceType.equals("Mobile") && (device == null || !device.paired)) {
                	AppTools.getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
                	AppTools.getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC,
                				AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                	int currentVolume = AppTools.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                	InitApplication.setMobileVolume(currentVolume);
                	
                	if (currentContentIndex >= 0 
                			&& currentContentIndex < contentTitles.size()
                			&& contentFragments[currentContentIndex] instanceof MusicSourceFragment) {

                		((MusicSourceFragment) contentFragments[currentContentIndex]).onVolumeHardKeyDown(currentVolume,
                				AppTools.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    }
                } else {
                	SendCommandManager.send(CommandType.VOLUME_UP);
                }
                // Returning true stops the system from also changing the volume or showing its own
                // volume panel.
                return true;
            }

            // Mirror of volume up, with ADJUST_LOWER on the phone and the VOLUME_DOWN command for
            // the device.
            case KeyEvent.KEYCODE_VOLUME_DOWN: {       
               
            	if (currentContentIndex >= 0 
                		&& currentContentIndex < contentTitles.size()
                		&& contentFragments[currentContentIndex] instanceof MusicSourceFragment) {
                    hideOverlays();
                    ((MusicSourceFragment) contentFragments[currentContentIndex]).showVolumePopup();                    
                }
            	
                String deviceType = InitApplication.getConnectedSource();
                DeviceInfo device = InitApplication.getDevice();
                if (deviceType.equals("Mobile") && (device == null || !device.paired)) {
                	AppTools.getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
                	AppTools.getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC,
                				AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                	
                	int currentVolume = AppTools.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                	InitApplication.setMobileVolume(currentVolume);
                	
                	if (currentContentIndex >= 0 
                			&& currentContentIndex < contentTitles.size()
                			&& contentFragments[currentContentIndex] instanceof MusicSourceFragment) {
 
                		((MusicSourceFragment) contentFragments[currentContentIndex]).onVolumeHardKeyDown(currentVolume,
                				AppTools.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    }
                } else {
                	SendCommandManager.send(CommandType.VOLUME_DOWN);
                }                
                return true;
            }

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    
    /**
     * Detaches the fragment tagged oldIndex and shows the one tagged newIndex in a single
     * transaction. An existing fragment under the new tag is reattached with its state.
     * contentFragments[newIndex] is added only when the manager holds none, so a rebuilt array
     * entry is not used while an older fragment still holds that tag. Callers update
     * currentContentIndex and the title themselves.
     */
    void switchContentFragment(int oldIndex, int newIndex) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        
        Fragment oldFragment = fragmentManager
                .findFragmentByTag(Integer.toString(oldIndex));
        
        if (null != oldFragment) {
            ft.detach(oldFragment);
        }
        
        Fragment curFrag = fragmentManager
                .findFragmentByTag(Integer.toString(newIndex));
        
        if (null != curFrag) {
            ft.attach(
                    curFrag).commit();
        } else {
            ft.add(R.id.home_content_frame,
                    contentFragments[newIndex],
                    Integer.toString(newIndex)).commit();
        }
    }

    /**
     * init the content Drop Down/ PopUp with the device state.
     */
    
    final void initContentData2() {
        ConsoleLogger.debug(TAG, "initContentData()");

        // The list is cleared rather than replaced, so the same list object stays in use; the null
        // check that follows only covers a list that was never created.
        if (contentTitles != null) {
            contentTitles.clear();
        }

        if (contentTitles == null) {
            contentTitles = new ArrayList<String>();
        }

        // Dropping the popup makes showContentPopup build a new popup and adapter for the new
        // titles on the next open.
        if (contentPopup != null) {
            contentPopup = null;
        }

        DeviceInfo device = InitApplication.getDevice();
        ConsoleLogger.debug(TAG, "device=" + device);
        if (device != null) {
            ConsoleLogger.debug(TAG, "device.isSPPConnected=" + device.connected);
        }
        
        // When connected, the page set follows the device: a headset or sound bar gets now playing
        // plus a satellite remote, and other devices get four, three or two pages depending on
        // party and football support. In each list built here the remote is the last page, which
        // showColorBg relies on. When not connected there is only now playing, and the dropdown is
        // disabled.
        if (device != null && device.connected) {

            ConsoleLogger.debug(TAG,
                    "initContentData(), spp connected, isSoundBar = " + InitApplication.isHeadsetOrSoundbar()
                            + ", module id = " + InitApplication.getDeviceVersion());

            if (InitApplication.isHeadsetOrSoundbar()) {
                contentTitles.add(getResources().getString(R.string.now_playing));
                contentTitles.add(getResources().getString(R.string.remote_control));
                contentFragments = new Fragment[2];
                contentFragments[0] = new MusicSourceFragment();
                contentFragments[1] = new SatRemoteFragment();
                contentDropDownButton.setEnabled(true);
                // Headsets and sound bars use the light typeface for the title and other devices
                // the regular one; onResume repeats this choice when it returns to page 0.
                contentTitleView.setTypeface(AppTools.getRobotoLight(hostContext));
            } else {

                contentTitleView.setTypeface(AppTools.getRobotoRegular(hostContext));

                if (InitApplication.isSupportPartyMode() && InitApplication.isSupportFootballMode()) {
                    contentTitles.add(getResources().getString(R.string.now_playing));
                    contentTitles.add(getResources().getString(R.string.party_mode));
                    contentTitles.add(getResources().getString(R.string.football_mode));
                    contentTitles.add(getResources().getString(R.string.remote_control));
                    contentFragments = new Fragment[4];
                    contentFragments[0] = new MusicSourceFragment();
                    contentFragments[1] = new PartyModeFragment();
                    contentFragments[2] = new FootballFragment();
                    contentFragments[3] = new RemoteFragment();
                } else if (InitApplication.isSupportPartyMode() && !InitApplication.isSupportFootballMode()) {
                    contentTitles.add(getResources().getString(R.string.now_playing));
                    contentTitles.add(getResources().getString(R.string.party_mode));
                    contentTitles.add(getResources().getString(R.string.remote_control));
                    contentFragments = new Fragment[3];
                    contentFragments[0] = new MusicSourceFragment();
                    contentFragments[1] = new PartyModeFragment();
                    contentFragments[2] = new RemoteFragment();
                } else if (!InitApplication.isSupportPartyMode() && !InitApplication.isSupportFootballMode()) {
                    contentTitles.add(getResources().getString(R.string.now_playing));
                    contentTitles.add(getResources().getString(R.string.remote_control));
                    contentFragments = new Fragment[2];
                    contentFragments[0] = new MusicSourceFragment();
                    contentFragments[1] = new RemoteFragment();
                } else {
                    ConsoleLogger.warning(TAG, "Error >>>> initContentData(), not support mini mudule, moduleId = " + InitApplication.getDeviceVersion());
                }

            }

            contentDropDownButton.setEnabled(true);

        } else {
            contentTitles.add(getResources().getString(R.string.now_playing));
            contentFragments = new Fragment[1];
            contentFragments[0] = new MusicSourceFragment();
            contentDropDownButton.setEnabled(false);
        }

    }

    /**
     * Enables the title dropdown only when a device is present and connected, matching what
     * initContentData2 sets; called from onResume.
     */
    private void refreshContentButton() {
        DeviceInfo d = InitApplication.getDevice();
        if (d!= null && d.connected) {
            ConsoleLogger.warning(TAG,
                    "refreshCntBtnSatus mContentDropDown.setEnabled(true);");
            contentDropDownButton.setEnabled(true);
        } else {
            ConsoleLogger.warning(TAG,
                    "refreshCntBtnSatus mContentDropDown.setEnabled(false);");
            contentDropDownButton.setEnabled(false);
        }
    }

    /**
     * Builds the content dropdown: a list backed by a new ContentListAdapter, 270 dp wide with
     * wrapping height, with taps handled by contentItemClickListener.
     */
    private void createContentPopup() {

        View popupView = getLayoutInflater().inflate(
                R.layout.home_content_popup_layout, null);
        ListView listView = (ListView) popupView.findViewById(R.id.home_content_popup_list);
        contentPopupAdapter = new ContentListAdapter(this);
        listView.setAdapter(contentPopupAdapter);
        listView.setOnItemClickListener(contentItemClickListener);
        int popW = (int) AppTools.toDimension(
                getResources(), TypedValue.COMPLEX_UNIT_DIP, 270f);
        contentPopup = new AutoDismissPopup(popupView, this, popW, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        contentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    private AdapterView.OnItemClickListener contentItemClickListener = new ContentItemClickListener(this);

    /**
     * Formats the device name into the connection_lost_guide string. Dismissing the dialog by any
     * means runs MainRestartOnDismissListener, not only tapping OK.
     */
    final void showConnectionLost(String deviceName) {

        final CustomAlertDialog dialog = new CustomAlertDialog(this, 1);
        dialog.setTitleRes(R.string.lost_connection)
                .setMessageText(
                        String.format(
                                getResources().getString(R.string.connection_lost_guide),
                                deviceName))
                .setLeftTextRes(R.string.ok)
                .setLeftClickListener(new DialogOkClickListener(this, dialog));

        dialog.setOnDismissListener(new MainRestartOnDismissListener(this));

        dialog.show();
    }

    /**
     * Picks one of four exit dialogs from two tests: whether this is a mini compo, and whether a
     * queue list is playing, meaning a device is known, queue lists are supported, the playlist is
     * non-empty and the play status is 1. The playing case uses its own message; otherwise the
     * disconnect message is formatted with the app name. Each case wires its own yes and no
     * listeners.
     */
    final void showExitDialog() {
        ConsoleLogger.info(TAG,
                "handleForKeyBack InitApplication.getDevice() = " + InitApplication.getDevice());
        ConsoleLogger.info(TAG, "handleForKeyBack InitApplication.isSoundBar() = "
                + InitApplication.isSoundBar());
        ConsoleLogger.info(TAG, "handleForKeyBack InitApplication.isSupportQueuelist() = "
                + InitApplication.isSupportQueuelist());
        ConsoleLogger.info(TAG,
                "handleForKeyBack AudioPlayingManager.getInstance().getQueueListSize() = "
                        + AudioPlayManager.getInstance().getPlaylistSize());
        ConsoleLogger.info(TAG,
                "handleForKeyBack AudioPlayingManager.getInstance().getPlayingStatus() = "
                        + AudioPlayManager.getInstance().getPlayStatus());
        //如果是mini产品
        final CustomAlertDialog dialog = new CustomAlertDialog(this, 2);
        // connectionType 0 is the mini compo (its system info carries the module id); 1 is a sound bar.
        if (InitApplication.isMiniCompo()) {
            if (InitApplication.getDevice() != null && InitApplication.isSupportQueuelist()
                    && AudioPlayManager.getInstance().getPlaylistSize() > 0 &&
                    AudioPlayManager.getInstance().getPlayStatus() == 1) {
                dialog
                .setTitleRes(R.string.app_full_name)
                .setMessageRes(R.string.close_playselect_guide)
                .setRightTextRes(R.string.yes)
                .setLeftTextRes(R.string.no)
                        .setRightClickListener(new ExitClickListener(this, dialog))
                        .setLeftClickListener(new DialogCancelClickListener(this, dialog))
                        .show();
            } else {
                dialog
                .setTitleRes( R.string.app_full_name)
                .setMessageText(String.format(
                                getResources().getString(R.string.close_playselect_guide_disconncect),
                                getResources().getString(R.string.app_full_name)))

                .setRightTextRes( R.string.yes)
                .setLeftTextRes(R.string.no)
                        .setRightClickListener(new ExitConfirmClickListener(this, dialog))
                        .setLeftClickListener(new DismissDialogClickListener(this, dialog))
                        .show();
            }

        } else {
            if (InitApplication.getDevice() != null && InitApplication.isSupportQueuelist()
                    && AudioPlayManager.getInstance().getPlaylistSize() > 0 &&
                    AudioPlayManager.getInstance().getPlayStatus() == 1) {
                dialog
                .setTitleRes( R.string.app_full_name)
                .setMessageRes( R.string.close_playselect_guide_sat)
                .setRightTextRes(R.string.yes)
                .setLeftTextRes(R.string.no)
                        .setRightClickListener(new ExitAppDialogClickListener(this, dialog))
                        .setLeftClickListener(new CancelDialogClickListener(this, dialog))
                        .show();
            } else {
                dialog
                .setTitleRes( R.string.app_full_name)
                .setMessageText(String.format(
                                getResources().getString(R.string.close_playselect_guide_disconncect),
                                getResources().getString(R.string.app_full_name)))
                .setRightTextRes(R.string.yes)
                .setLeftTextRes(R.string.no)
                        .setRightClickListener(new ExitAppButtonClickListener(this, dialog))
                        .setLeftClickListener( new CloseDialogClickListener(this, dialog))
                        .show();
            }
        }
    }



    /**
     * Handles the ACL disconnect, power off, system info and source change actions registered in
     * onCreate.
     */
    private BroadcastReceiver deviceStateReceiver = new MainStatusReceiver(this);

    private BroadcastReceiver closeAppReceiver =  new CloseAppReceiver(this);

    /**
     * Registered in onResume and unregistered in onPause, so it receives the lost-connection
     * action only while the activity is in the foreground.
     */
    private BroadcastReceiver lostConnectionReceiver = new LostConnectDialogReceiver(this);

    private BroadcastReceiver operatingReceiver = new SpecialOperationReceiver(this);

    /**
     * Relaunches this activity with CLEAR_TOP and SINGLE_TOP, so the existing instance gets
     * onNewIntent with IsShowGuide false, and the next updateHomeGuide in onResume skips the guide
     * once.
     */
    private void showConnectFailure(final String btId) {
        Toast.makeText(
                getApplicationContext(),
                String.format(getResources().getString(R.string.bt_connect_fail_select_device)),
                Toast.LENGTH_LONG).show();

        Intent restartMain = new Intent(getApplicationContext(),
                MainActivity.class);
        restartMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        restartMain.putExtra("IsShowGuide", false);
        startActivity(restartMain);
    }

    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    final void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the popup on first use or after initContentData2 dropped it, then shows it 8 dp below
     * the anchor view.
     */
    void showContentPopup(View v) {
        if (contentPopup == null) {
            createContentPopup();
        }
        if (contentPopup != null) {
            contentPopup.showAsDropDown(v, 0, AppTools.dpToPx(hostContext, 8.0f));
        }
    }

    @Override
    public void onItemSelected(int type) {

        // Only item type 0 triggers a background refresh; other types are ignored.
        if (type == 0) {
            refreshBackground();
        }
    }

    /**
     * Album mode hides the color view and shows the album image with the gradient over it. The
     * default home image is used only on the music page with the phone source and the
     * default-background setting; every other case, an out-of-range index included, uses the
     * common image. Alpha is reset to 1 because setEditMode may have left it at 0.3.
     */
    final void showAlbumBg() {
        if (colorBackgroundView != null) {
            colorBackgroundView.setVisibility(View.GONE);
        }
        if (albumView != null) {
            albumView.setVisibility(View.VISIBLE);
            if (currentContentIndex >= 0 && currentContentIndex < contentTitles.size()
                    && contentFragments[currentContentIndex] instanceof MusicSourceFragment) {
                if (InitApplication.getConnectedSource().equals("Mobile") && InitApplication.isDefaultHomeBg()) {
                	albumView.setImageResource(R.drawable.home_bg_default);
                } else {
                	albumView.setImageResource(R.drawable.common_img_bg);
                }
            } else {
                albumView.setImageResource(R.drawable.common_img_bg);
            }
            albumView.setAlpha(1.0f);
        }
        gradientBackgroundView.setVisibility(View.VISIBLE);
    }

    /**
     * Color mode is the reverse of showAlbumBg. The last page gets the remote gradient; with four
     * titles, index 3 does. Other pages get the phone default image when the source is Mobile, and
     * plain black otherwise.
     */
    final void showColorBg() {
        colorBackgroundView.setVisibility(View.VISIBLE);
        if (currentContentIndex == contentTitles.size() - 1) {
            colorBackgroundView.setBackgroundResource(R.drawable.gradient_remote_bg);
        } else {
            if (InitApplication.getConnectedSource().equals("Mobile")) {
            	((ImageView)colorBackgroundView).setBackgroundResource(R.drawable.sound_home_bg_default);
            } else {
            	colorBackgroundView.setBackgroundColor(Color.BLACK);
            }
        }
        albumView.setVisibility(View.GONE);
        gradientBackgroundView.setVisibility(View.GONE);
    }

    /**
     * Headsets and sound bars use the color background, all other devices the album background.
     */
    void refreshBackground() {
        if (InitApplication.isHeadsetOrSoundbar()) {
            showColorBg();
        } else {
            showAlbumBg();
        }
    }

    /**
     * For headsets and sound bars only the album image's alpha changes, 0.3 while editing and 1.0
     * after, and only if the image is currently shown. Other devices redraw the album background
     * on entering edit mode.
     */
    @Override
    public void setEditMode(boolean isEditMode) {
        if (colorBackgroundView != null && albumView != null) {
            if (isEditMode) {
                if (InitApplication.isHeadsetOrSoundbar()) {
                    if (albumView != null && albumView.isShown()) {
                        albumView.setAlpha(0.3f);
                    }
                } else {
                    showAlbumBg();
                }
            } else {
                if (InitApplication.isHeadsetOrSoundbar()) {
                    if (albumView != null && albumView.isShown()) {
                        albumView.setAlpha(1.0f);
                    }
                } else {
                    // On leaving edit mode, a non-satellite phone source reloads the album art
                    // remembered through setBackgroundPath. Any other source falls back to the
                    // plain album background.
                    if (pendingAlbumPath != null && InitApplication.getConnectedSource().equalsIgnoreCase("Mobile")) {
                        loadMiniAlbumBg(pendingAlbumPath, 1.0f);
                    } else {
                        showAlbumBg();
                    }
                }
            }
        } else {
            ConsoleLogger.warning(TAG, "onRotatorClick, view is null");
        }
    }

    /**
     * Does nothing unless slidingMenu.c() is true.
     */
    @Override
    public void reset() {
        if (slidingMenu.c()) {
            slidingMenu.a();
        }
    }

    /**
     * Shows the first-use guide when guideOn is true, showGuide has not been cleared, and the
     * current page is the music source. The sound bar or mini variant is chosen by device type,
     * and the function and source hints appear only with a connected device. Showing the guide
     * disables song list swipe; hiding it re-enables swipe only for the Mobile, USB or CD sources.
     */
    public void updateHomeGuide() {

        if (InitApplication.getSettingsPrefs().getBoolean("guideOn", true) && showGuide) {

            if (contentFragments != null && contentFragments[currentContentIndex] instanceof MusicSourceFragment) {

                View miniGuide = findViewById(R.id.guide_home_mini);
                View soundbarGuide = findViewById(R.id.guide_home_soundbar);

                if (InitApplication.isHeadsetOrSoundbar()) {
                    miniGuide.setVisibility(View.INVISIBLE);
                    soundbarGuide.setVisibility(View.VISIBLE);

                    ImageView functionIV = (ImageView) soundbarGuide.findViewById(R.id.home_guide_function_iv);
                    TextView functionTV = (TextView) soundbarGuide.findViewById(R.id.home_guide_function_tv);
                    ImageView functionArrowIV = (ImageView) soundbarGuide.findViewById(R.id.home_guide_function_arrow);

                    View musicSourceLayout = soundbarGuide.findViewById(R.id.home_guide_music_source_layout);
                    TextView musicSourceTV = (TextView) soundbarGuide.findViewById(R.id.home_guide_music_source_tv);
                    TextView sourceGuideTV = (TextView) soundbarGuide.findViewById(R.id.home_guide_source_guide_tv);
                    ImageView musicSourceArrowIV = (ImageView) soundbarGuide.findViewById(R.id.home_guide_music_source_arrow);
                    DeviceInfo device = InitApplication.getDevice();
                    if (device != null && device.connected) {

                        functionIV.setVisibility(View.VISIBLE);
                        functionTV.setText(R.string.guide_home_function_mode_soundbar);
                        functionArrowIV.setVisibility(View.VISIBLE);

                        musicSourceLayout.setVisibility(View.VISIBLE);
                        musicSourceTV.setText(getResources().getString(R.string.songs_on_phone));
                        sourceGuideTV.setText(R.string.guide_home_source);
                        musicSourceArrowIV.setVisibility(View.VISIBLE);
                    } else {
                        functionIV.setVisibility(View.INVISIBLE);
                        functionTV.setText("");
                        functionArrowIV.setVisibility(View.INVISIBLE);

                        musicSourceLayout.setVisibility(View.INVISIBLE);
                        sourceGuideTV.setText("");
                        musicSourceArrowIV.setVisibility(View.INVISIBLE);
                    }


                    guideWheelContainer = (View)soundbarGuide.findViewById(R.id.home_guide_wheel_container);
                    if (!InitApplication.isSupportDisplayWheel()) {
                    	guideWheelContainer.setVisibility(View.INVISIBLE);
                    } else {
                    	guideWheelContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    miniGuide.setVisibility(View.VISIBLE);
                    soundbarGuide.setVisibility(View.INVISIBLE);

                    ImageView functionIV = (ImageView) miniGuide.findViewById(R.id.home_guide_function_iv);
                    TextView functionTV = (TextView) miniGuide.findViewById(R.id.home_guide_function_tv);
                    ImageView functionArrowIV = (ImageView) miniGuide.findViewById(R.id.home_guide_function_arrow);

                    View musicSourceLayout = miniGuide.findViewById(R.id.home_guide_music_source_layout);
                    TextView musicSourceTV = (TextView) miniGuide.findViewById(R.id.home_guide_music_source_tv);
                    TextView sourceGuideTV = (TextView) miniGuide.findViewById(R.id.home_guide_source_guide_tv);
                    ImageView musicSourceArrowIV = (ImageView) miniGuide.findViewById(R.id.home_guide_music_source_arrow);

                    DeviceInfo device = InitApplication.getDevice();
                    if (device != null && device.connected) {

                        functionIV.setVisibility(View.VISIBLE);

                        // Mini devices with both party and football modes get the function-mode
                        // text; any other combination uses the sound bar text.
                        if (InitApplication.isSupportPartyMode() && InitApplication.isSupportFootballMode()) {
                            functionTV.setText(R.string.guide_home_function_mode);
                        } else {
                            functionTV.setText(R.string.guide_home_function_mode_soundbar);
                        }
                        functionArrowIV.setVisibility(View.VISIBLE);

                        musicSourceLayout.setVisibility(View.VISIBLE);
                        musicSourceTV.setText(getResources().getString(R.string.songs_on_phone));
                        sourceGuideTV.setText(R.string.guide_home_source);
                        musicSourceArrowIV.setVisibility(View.VISIBLE);
                    } else {
                        functionIV.setVisibility(View.INVISIBLE);
                        functionTV.setText("");
                        functionArrowIV.setVisibility(View.INVISIBLE);

                        musicSourceLayout.setVisibility(View.INVISIBLE);
                        sourceGuideTV.setText("");
                        musicSourceArrowIV.setVisibility(View.INVISIBLE);
                    }

                    guideWheelContainer = (View)miniGuide.findViewById(R.id.home_guide_wheel_container);
                    if (!InitApplication.isSupportDisplayWheel()) {
                    	guideWheelContainer.setVisibility(View.INVISIBLE);
                    } else {
                    	guideWheelContainer.setVisibility(View.VISIBLE);
                    }
                }

                // guideWheelContainer now holds the container of the variant just chosen, so the
                // layout change applies to the visible guide.
                AppTools.changeRelativeLayoutParameters(guideWheelContainer, this);
                guideHomeView.setVisibility(View.VISIBLE);
                // setChecked(false) calls onCheckedChanged only when the box was checked, which
                // then stores guideOn as true.
                guideOnOffCheckBox.setChecked(false);
                setSongListSwipe2(false);
            }
        } else {
            guideHomeView.setVisibility(View.INVISIBLE);

            if (InitApplication.isMobileOrCdSource()
                && (InitApplication.getConnectedSource().equals("Mobile") 
                		|| InitApplication.getConnectedSource().equals("USB")
                		|| InitApplication.getConnectedSource().equals("CD"))) {
                ConsoleLogger.debug(TAG, "updateHomeGuide setSongListSwipe(true);");
                setSongListSwipe2(true);
            }
        }

        // Reset here so that an IsShowGuide false extra suppresses only one call.
        showGuide = true;
    }

    public boolean isNowPlayingSelected() {

        // True only when page 0 is current and holds the music source fragment.
        return currentContentIndex == 0 && contentFragments[currentContentIndex] instanceof MusicSourceFragment;
    }

    public boolean isHomeGuideShown() {

        // INVISIBLE or a missing view both count as not shown.
        return guideHomeView != null && guideHomeView.getVisibility() == View.VISIBLE;
    }

    /**
     * Callback for serviceHandler; returning false for an unknown code lets the Handler run its
     * own handleMessage. Code 16, logged as a failed A2DP command invocation, sets the device
     * index to 4 and restarts the home screen through showConnectFailure; codes 7 and 8 only log.
     */
    @Override
    public boolean handleMessage(Message message) {
        boolean isHandled = true;

        switch (message.what) {
            case 7:
                ConsoleLogger.debug(TAG, "get BLUETOOTH_A2DP_CONNECTED message.");
                InitApplication.getConnectedSource().equalsIgnoreCase("Mobile");
                break;
            case 16:
                ConsoleLogger.debug(TAG, "get BLUETOOTH_A2DP_COMMAND_INVOCATION_FAILED message.");
                if (InitApplication.getDevice() != null) {
                    InitApplication.getDevice().index = 4;
                }

                showConnectFailure(InitApplication.getDevice() != null
                        ? InitApplication.getDevice().device.getName() : null);
                break;
            case 8:
                ConsoleLogger.debug(TAG, "get BLUETOOTH_A2DP_FAILED message.");

                break;

            default:
                isHandled = false;
                break;
        }

        return isHandled;
    }

    @Override
    public boolean isActive() {

        // Returns slidingMenu.c(), or false before initViews has created the menu.
        if (slidingMenu != null) {
            return slidingMenu.c();
        } else {
            return false;
        }

    }

    public void setSongListSwipe2(boolean isSwipeEnabled) {

        ConsoleLogger.warning(TAG, "setSongListSwipe, swipe is : " + isSwipeEnabled);

        // Enabling takes effect only on the music source page and is ignored elsewhere; disabling
        // applies on any page. Both are skipped while the sliding menu is null.
        if (isSwipeEnabled) {
            if (currentContentIndex >= 0 && currentContentIndex < contentTitles.size()
                    && contentFragments[currentContentIndex] instanceof MusicSourceFragment) {
                if (slidingMenu != null) {
                    slidingMenu.setSlidingEnabled(true);
                }
            }
        } else {
            if (slidingMenu != null) {
                slidingMenu.setSlidingEnabled(false);
            }
        }

    }

    private void updateAlbumBg(String path, float opaca) {
        // Headsets and sound bars load through loadSatAlbumBg, all others through loadMiniAlbumBg;
        // the opacity is passed on to the load listener.
        if (InitApplication.isHeadsetOrSoundbar()) {
            loadSatAlbumBg(path, opaca);
        } else {
            loadMiniAlbumBg(path, opaca);
        }
    }

    @Override
    public void showBackground(String path, float opaca) {
        updateAlbumBg(path, opaca);
    }

    @Override
    public void setBackgroundPath(String path) {
        // Only records the path; setEditMode uses it when edit mode ends.
        pendingAlbumPath = path;
    }

    private void loadMiniAlbumBg(String path, final float opaca) {
        // Does nothing unless the current page is the music source. A non-empty path is loaded
        // asynchronously into albumView with the shared cache options and
        // AlbumBackgroundLoadListener; a null or empty path falls back to showAlbumBg.
        if (!(currentContentIndex >= 0 && currentContentIndex < contentTitles.size()
                && contentFragments[currentContentIndex] instanceof MusicSourceFragment)) {
            return;
        }
        if (path != null && !path.isEmpty()) {
        	ImageLoader.getInstance().displayImage(path,
        			albumView, contentImageLoaderOptions, new AlbumBackgroundLoadListener(this, opaca));
        } else {
            showAlbumBg();
            ConsoleLogger.warning(TAG, "Error >>>> setMiniAbulmBg: path is null.");
        }
    }

    private void loadSatAlbumBg(String path, final float opaca) {
    	 // Same guard and loading as loadMiniAlbumBg but with AlbumImageLoadListener; a missing
    	 // path falls back to the color background instead.
    	 if (!(currentContentIndex >= 0 && currentContentIndex < contentTitles.size()
                 && contentFragments[currentContentIndex] instanceof MusicSourceFragment)) {
             return;
         }
         if (path != null && !path.isEmpty()) {
         	ImageLoader.getInstance().displayImage(path,
         			albumView, contentImageLoaderOptions, new AlbumImageLoadListener(this, opaca));
         } else {
             showColorBg();
             ConsoleLogger.warning(TAG, "Error >>>> setSatAbulmBg: bmp is null.");
         }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ConsoleLogger.debug(TAG, "onNewIntent()");
        // Only an explicit IsShowGuide extra changes showGuide; onResume runs after this and
        // applies the flag through updateHomeGuide.
        if (intent != null && intent.hasExtra("IsShowGuide")) {
            showGuide = intent.getBooleanExtra("IsShowGuide", true);
        }
    }

    @Override
    protected void onDestroy() {
        ConsoleLogger.debug(TAG, "onDestroy()");

        ((InitApplication) getApplicationContext()).cancelNotification();
        // Popups are dismissed so their windows do not outlive the activity.
        if (contentPopup != null && contentPopup.isShowing()) {
            contentPopup.dismiss();
            contentPopup = null;
        }
        
        if (optionMenuPopup != null && optionMenuPopup.isShowing()) {
            optionMenuPopup.dismiss();
            optionMenuPopup = null;
        }

        // Kept bound across a configuration change: the last unbind closes the speaker links
        // (KillNotificationsService.onUnbind), and the new instance binds again in onCreate.
        if (killNotificationsConnection != null && !isChangingConfigurations()) {
            try {
                unbindService(killNotificationsConnection);
            } catch (Exception e) {
                ConsoleLogger.warning(TAG, e.getMessage());
            }
        }
        sdCardObserver.stopWatching();

        super.onDestroy();

        // The receivers from onCreate are removed after super.onDestroy, inside a try because
        // unregisterReceiver throws when a receiver is not registered.
        try {
            unregisterReceiver(deviceStateReceiver);
            unregisterReceiver(operatingReceiver);
            unregisterReceiver(closeAppReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {

        ConsoleLogger.debug(TAG, "onResume()");

        super.onResume();

        // Each return to the foreground redraws the guide, points BluetoothAudioOperator at this
        // activity's handler and syncs the dropdown state.
        updateHomeGuide();

        BluetoothAudioOperator.getInstance().setHandler(serviceHandler);

        // close the Sliding Menu when the activity comes back
        if (slidingMenu.c()) {
            slidingMenu.a();
        }

        refreshContentButton();

        // Both branches only log the device version.
        if (0 != InitApplication.getDeviceVersion()) {

            ConsoleLogger.debug(TAG, "onResume() 0 != InitApplication.getDeviceVersion()");

        } else {

            ConsoleLogger.debug(TAG, "onResume() 0 == InitApplication.getDeviceVersion()");
        }

        // With no device at all, a non-music page falls back to page 0, with the title typeface
        // chosen by device type.
        if (InitApplication.getDevice() == null) {
            // no device: go back to the first content fragment
            if (currentContentIndex >= 0 && currentContentIndex < contentTitles.size()
                    && !(contentFragments[currentContentIndex] instanceof MusicSourceFragment)) {

                switchContentFragment(currentContentIndex, 0);

                if (!(contentFragments[0] instanceof MusicSourceFragment)) {
                    setSongListSwipe2(false);
                }

                contentTitleView.setText((String) contentTitles.get(0));
                currentContentIndex = 0;

                if (InitApplication.isHeadsetOrSoundbar()) {
                    contentTitleView.setTypeface(AppTools.getRobotoLight(
                              hostContext));
                } else {
                    contentTitleView.setTypeface(AppTools.getRobotoRegular(
                              hostContext));
                }
            }
        }

        ((InitApplication) getApplicationContext()).cancelNotification();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.samsungband.intent.action.SHOW_LOST_CONNECT_DIALOG_ACTION");
        // Paired with the unregister in onPause.
        registerReceiver(lostConnectionReceiver, filter);

    }

    @Override
    protected void onPause() {
        ConsoleLogger.debug(TAG, "onPause()");
        super.onPause();
        unregisterReceiver(lostConnectionReceiver);
    }

    @Override
    protected void onStart() {
        ConsoleLogger.debug(TAG, "onStart()");
        super.onStart();

        // The ring stream is muted while the activity is visible, from onStart until onStop.
        AppTools.getAudioManager().setStreamMute(AudioManager.STREAM_RING, true);
    }

    @Override
    protected void onStop() {
        ConsoleLogger.debug(TAG, "onStop()");
        super.onStop();
        // Unmutes the ring stream on leaving the foreground, undoing onStart.
        AppTools.getAudioManager().setStreamMute(AudioManager.STREAM_RING, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only logs whether the bundle is present.
        ConsoleLogger.debug(TAG,
                "onSaveInstanceState():: " + this.toString() + ", outState is"
                        + (outState == null ? " null" : " not null"));
    }    

    final void showOperationDoneDialog() {
        ConsoleLogger.info(TAG, "some opration is end, showOperationDoneDialog");

        // Created once with the system alert window type, so it can appear above other windows;
        // later calls show the same instance. Its OK button runs RestartAppClickListener.
        if (operationDoneDialog == null) {
            ConsoleLogger.info(TAG, "new mOperationDoneDialog");
            operationDoneDialog = new CustomAlertDialog(this, 1);
            operationDoneDialog
                    .setTitleRes( R.string.operation_done)
                    .setMessageRes( R.string.music_updated)
                    .setLeftTextRes(R.string.ok)
                    .setLeftClickListener(new RestartAppClickListener(this));
            
            operationDoneDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            operationDoneDialog.show();
        } else {
            ConsoleLogger.info(TAG, " mOperationDoneDialog exist");
            operationDoneDialog.show();
        }
    }
    
    /**
     * Show Loading Dialog
     */    
    final void showLoadingDialog() {
        // Built on first use with the loading layout; it ignores outside touches and the back key,
        // so only dismissDialogs closes it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.DialogTheme);
            loadingDialog.setContentView(R.layout.loading_alert_dialog_layout);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }
    
    /**
     * Closes whichever of the loading and operation-done dialogs is showing; both objects are kept
     * for reuse.
     */
    final void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }		
        if (operationDoneDialog != null && operationDoneDialog.isShowing()) {
            operationDoneDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
    }

    /**
     * Closes both popups and, on the music page, the volume popup. The volume key handlers call
     * this just before showing the volume popup again.
     */
    public void hideOverlays() {
        if (optionMenuPopup != null && optionMenuPopup.isShowing()) {
            optionMenuPopup.dismiss();
        }

        if (contentPopup != null && contentPopup.isShowing()) {
            contentPopup.dismiss();
        }

        if (currentContentIndex >= 0 && currentContentIndex < contentTitles.size()
                && contentFragments[currentContentIndex] instanceof MusicSourceFragment) {
            ((MusicSourceFragment) contentFragments[currentContentIndex]).hideVolumePopup();
        }
    }
    
    final void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen out of the back stack once the user
        // leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }
    
    final void hideSettingsButton() {        
        settingsButton.setVisibility(View.GONE);
    }

    final void showSettingsButton() {
        settingsButton.setVisibility(View.VISIBLE);
    }

}
