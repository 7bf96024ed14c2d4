/*
 * Lets the user choose which input of a connected device is playing and shows the matching player
 * panel in a child frame. Sources are plain strings; each maps to a device command code, an icon
 * and one of three cached panels: a player for Mobile, USB and CD, a tuner panel, and a shared
 * panel for AUX, D.in, HDMI and TV SoundConnect. A choice made in the popup goes through
 * selectSource and changeSource, which send a switch command and swap panels. A switch reported by
 * the device goes through onSourceSwitchResponse instead, which sends nothing. currentSource is
 * read by the helper listener and receiver classes and mirrored in InitApplication's connected
 * source, and onCreate must have set the context, child fragment manager and starting source
 * before the view or onResume use them.
 */
package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.controller.MediaButtonReceiver;
import com.samsung.samsungband.controller.StateCallback;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.SourcePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity is expected to be a MainActivity implementing ItemSelectionListener; the casts
 * in onAttach and in the swipe calls fail otherwise.
 */
public class MusicSourceFragment extends BaseMylistFragment implements StateCallback{
    
    final static String TAG = MusicSourceFragment.class.getSimpleName();
    
    /**
     * Source names offered in the popup, rebuilt on every onResume; their order gives popup row
     * positions and the prev/next cycling order.
     */
    ArrayList sourceList;
    /**
     * Name of the active source; onCreate sets it to "Mobile" when the app has none recorded, and
     * most methods call equals on it without a null check.
     */
    String currentSource;
    
    Button sourceButton;
    ImageView sourceIcon;
    
    /**
     * Panel shown in the content frame; stays null until switchFragment first succeeds with a
     * known source type.
     */
    VolumePopupFragment currentFragment;
    
    /**
     * The three panels are created lazily in getFragmentByType and reused, so returning to a
     * source shows the same instance again.
     */
    private TunerFragment tunerFragment;
    private FragmentManager fragmentManager = null;
    
    private NowPlayingFragment2 playerFragment;
    
    private NowPlayingFragment auxFragment;
    
    /**
     * Built on the first showSourcePopup and dropped in onDetach.
     */
    SourcePopup sourcePopup;
    
    Context context;
    
    private View rootView = null;
    
    /**
     * Host activity, told about position 0 whenever the source changes outside changeSource.
     */
    private ItemSelectionListener itemSelectionListener;
    
    private View.OnClickListener clickListener = new SourceClickListener(this);
    
    private AdapterView.OnItemClickListener itemClickListener = new SourceItemClickListener(this);
    
    /**
     * Registered from onCreate to onDestroy, while connectionReceiver is registered only from
     * onStart to onStop.
     */
    private BroadcastReceiver sourceSwitchReceiver = new SourceSwitchReceiver(this);
    
    private BroadcastReceiver connectionReceiver = new ConnectionReceiver(this);
    
    /**
     * The icon and the button share one click listener, so a tap on either opens the same popup.
     */
    private View createView(LayoutInflater inflater) {
        
        rootView = inflater.inflate(R.layout.music_fragment_layout, null);
        
        sourceIcon = (ImageView)rootView.findViewById(R.id.music_source_ic);
        sourceIcon.setOnClickListener(clickListener);
        // getSourceIconId returns 0 for an unknown or null source, and a resource id of 0 clears
        // the background.
        sourceIcon.setBackgroundResource(getSourceIconId(currentSource));
        
        sourceButton = (Button)rootView.findViewById(R.id.music_source_btn);
        setSourceText(currentSource);
        sourceButton.setOnClickListener(clickListener);
        
        return rootView;
    }
    
    /**
     * The popup is created once with the list held at that moment; later calls dismiss it and show
     * it again, so repeated taps re-anchor it rather than stacking popups.
     */
    void showSourcePopup(View v) {
        if (sourcePopup == null) {
            sourcePopup = new SourcePopup(context, sourceList);
            sourcePopup.setOnItemClickListener(itemClickListener);
        }else{
            sourcePopup.dismissPopup();
        }
        
        sourcePopup.showPopup(v);
    }
    
    /**
     * Shows the given panel through one transaction: adds it when nothing is shown yet, detaches
     * the current panel and adds the new one when its tag is not in the manager, or detaches and
     * reattaches when the tagged panel exists and differs from the current one. When the tag
     * matches the current panel nothing is committed. commitAllowingStateLoss lets broadcasts
     * switch panels even after the state has been saved without an exception.
     */
    private void replaceFragment2(VolumePopupFragment fragment, String type)
    {
        ConsoleLogger.debug(TAG, "replaceFragment mCurrentFragment==" + currentFragment + " fragment==" + fragment);
        
        FragmentTransaction ft = fragmentManager.beginTransaction();
        
        String tag = getFragmentTag(type);
        // A null tag means an unknown type; the frame and currentFragment stay as they were.
        if (tag == null)
        {
            ConsoleLogger.warning(TAG, "replaceFragment() Error:: tag is null");
        }
        else
        {
            if (currentFragment == null) {
                ft.add(R.id.music_content_frame, fragment, tag).commitAllowingStateLoss();
            }else{
                Fragment frg = fragmentManager.findFragmentByTag(tag);
                if (null == frg)
                {
                    ft.detach(currentFragment);
                    ft.add(R.id.music_content_frame, fragment, tag).commitAllowingStateLoss();
                }else if(!currentFragment.getTag().equals(frg.getTag())){
                    //fragment existing
                    ft.detach(currentFragment);
                    ft.attach(fragment).commitAllowingStateLoss();
                }
            }
            
            // When the outgoing and incoming panels are of the same class, for example Mobile to
            // USB both served by the player panel, the outgoing reference gets onPlaybackReady
            // before currentFragment is reassigned.
            if (currentFragment == null) {
                currentFragment = fragment;
            }else{
                if (fragment instanceof NowPlayingFragment2 && currentFragment instanceof NowPlayingFragment2) {
                    currentFragment.onPlaybackReady();
                    currentFragment = fragment;
                }else if(fragment instanceof NowPlayingFragment && currentFragment instanceof NowPlayingFragment){
                    currentFragment.onPlaybackReady();
                    currentFragment = fragment;
                }else{
                    currentFragment = fragment;
                }
            }
        }

    }
    
    /**
     * Maps a source type to one of the three cached panels, for example "USB2" to the player panel
     * and "HDMI" to the aux panel. An unknown type returns null, which makes switchFragment do
     * nothing; type must not be null.
     */
    private VolumePopupFragment getFragmentByType(String type)
    {
        VolumePopupFragment fragment = null;
        
        if (type.equals("Mobile") || type.equals("CD") || type.equals("USB1")
                || type.equals("USB2") || type.equals("USB"))
        {
            if (playerFragment == null)
                playerFragment = new NowPlayingFragment2();
            
            fragment = playerFragment;
        }
        else if (type.equals("Tuner"))
        {
            if (tunerFragment == null)
                tunerFragment = new TunerFragment();
            
            fragment = tunerFragment;
        }
        else if (type.equals("TV SoundConnect") || type.equals("AUX")
                || type.equals("AUX1") || type.equals("AUX2")
                || type.equals("D.in") || type.equals("HDMI")  )
        {
            if (auxFragment == null)
                auxFragment = new NowPlayingFragment();
            
            fragment = auxFragment;
            
        }
        else
        {
            ConsoleLogger.debug(TAG, "getFragmentByType, error type");
        }
        return fragment;
    }
    
    /**
     * Groups must match getFragmentByType so the tag lookup in replaceFragment2 finds the panel
     * serving the same type; for example "D.in" gives "AUX". Null or unknown types give null.
     */
    private String getFragmentTag(String type)
    {
        String tag = null;
        
        if (null != type) {
            if (type.equals("Tuner"))
            {
                tag = "Tuner";
            }
            else if (type.equals("AUX") || type.equals("AUX1") || type.equals("AUX2")
                    || type.equals("TV SoundConnect") || type.equals("HDMI") || type.equals("D.in"))
            {
                tag = "AUX";
            }
            else if (type.equals("Mobile") || type.equals("USB") || type.equals("USB1")
                    || type.equals("USB2") || type.equals("CD"))
            {
                tag = "Mobile";
            }else{
                ConsoleLogger.warning(TAG, "getFrgTag() Error:: wrong type: " + type);
            }
        }
        
        return tag;
    }
    
    /**
     * Sound bars get D.in, AUX, Mobile, USB, then TV SoundConnect when alwaysTrue() returns true
     * and HDMI on legacy models. Other devices get Mobile, USB1, USB2 only with two USB ports,
     * AUX1 and AUX2 with two aux ports or AUX otherwise, then CD, Tuner and TV SoundConnect.
     * Example: one USB port and two aux ports give seven entries, Mobile, USB1, AUX1, AUX2, CD,
     * Tuner, TV SoundConnect.
     */
    private void initSourceList() {
        
        sourceList = new ArrayList();
        if(InitApplication.isSoundBar()){
           sourceList.add("D.in");
           sourceList.add("AUX");
           sourceList.add("Mobile");
           sourceList.add("USB");
           if(InitApplication.alwaysTrue()){
               sourceList.add("TV SoundConnect");
           }
           if (InitApplication.isLegacyModel()) {
            sourceList.add("HDMI");
        }
        }else {
           sourceList.add("Mobile");
           sourceList.add("USB1");
           if (InitApplication.getUsbPortCount() == 2) {
            sourceList.add("USB2");
           }          
            if (InitApplication.getAuxPortCount() == 2) {
                sourceList.add("AUX1");
                sourceList.add("AUX2");;
            }else {
              sourceList.add("AUX");
            }
            sourceList.add("CD");
            sourceList.add("Tuner");
            sourceList.add("TV SoundConnect");
        }
        
    }
    
    /**
     * Swaps the panel and then broadcasts the update request; the broadcast is skipped for unknown
     * types and before the view exists, as when called from onCreate.
     */
    private void switchFragment(String type) {
        ConsoleLogger.debug(TAG, "replaceFragment, type = " + type);
        
        VolumePopupFragment nextFragment = getFragmentByType(type);
        
        if(nextFragment != null){
            replaceFragment2(nextFragment, type);
        }else{
            return;
        }
        
        if(rootView != null){
            Intent intent = new Intent("com.intent.action.REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI");
            rootView.getContext().sendBroadcast(intent);
            ConsoleLogger.debug(TAG, "replaceFragment, send broadcase REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI");
        }
    }
    
    /**
     * Returns -1 for a null or empty list, the position of currentSource when found, and 0 when it
     * is missing, so cycling then starts from the first entry. Example: list D.in, AUX, Mobile,
     * USB with "Mobile" current gives 2. currentSource must not be null.
     */
    final int getCurrentSourceIndex() {
        if (sourceList == null || sourceList.size() == 0) {
            return -1;
        }

        for (int i = 0; i < sourceList.size(); i++) {
            if (currentSource.equals(sourceList.get(i))) {
                return i;
            }
        }
        
        return 0;
    }
    
    // command code sent to the device for each source
    private int getSourceCommand(String source){
        // -1 stays for null or unmatched names. Only "Mobile" is matched ignoring case, and AUX
        // and AUX1 share code 19.
        int r = -1;
        
        if (source == null) {
            ConsoleLogger.warning(TAG, "getSourceCommand: source is null");
        } else if ("Mobile".equalsIgnoreCase(source)) {
            r = 6;
        } else if (source.equals("D.in")) {
            r = 1;
        } else if (source.equals("USB")) {
            r = 3;
        } else if (source.equals("HDMI")) {
            r = 4;
        } else if (source.equals("USB1")) {
            r = 49;
        } else if (source.equals("USB2")) {
            r = 50;
        } else if (source.equals("AUX") || source.equals("AUX1")) {
            r = 19;
        } else if (source.equals("AUX2")) {
            r = 17;
        } else if (source.equals("CD")) {
            r = 2;
        } else if (source.equals("Tuner")) {
            r = 18;
        } else if (source.equals("TV SoundConnect")) {
            r = 7;
        }
        
        return r;
    }
    
    /**
     * User-driven switch; does nothing without a device or when the source is already current. It
     * flags the action as coming from the phone, clears the source flag for the device kind,
     * restores the music stream to the saved phone volume without sound or vibration, resets the
     * no-file type and calls changeSource. The queue button is adjusted afterwards, so it acts on
     * the panel changeSource just showed: disabled for CD, otherwise decided by the panel.
     */
    final void selectSource(String source){
        
        if (InitApplication.getDevice() != null) {
            ConsoleLogger.debug(TAG, "onItemClick, source=" + source);
            
            if (!currentSource.equals(source)) {
               
                InitApplication.setActionFromMobile(true);
                if(InitApplication.isSoundBar()){
                    InitApplication.setMiniSourceFlag(false);
                }else{
                    InitApplication.setSourceFlag(false);
                }
                
                AudioManager am = AppTools.getAudioManager();
                ConsoleLogger.debug(TAG,"recovering volume"+InitApplication.getMobileVolume());
                am.setStreamVolume(AudioManager.STREAM_MUSIC, InitApplication.getMobileVolume(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                
                AudioListManager.getInstance().setNoFileType(-1);
                
                changeSource(source);
                
                if (source.equals("CD")) {
                    if (currentFragment instanceof NowPlayingFragment2) {
                        NowPlayingFragment2 frg = (NowPlayingFragment2) currentFragment;
                        frg.setQueueButtonEnabled(false);
                    }
                }else{
                    if (currentFragment instanceof NowPlayingFragment2) {
                        NowPlayingFragment2 frg = (NowPlayingFragment2) currentFragment;
                        frg.updateQueueEnabled(source);
                    }
                }
            }
        }
    }
    
    /**
     * Picks the icon set by device kind; 0 means no icon.
     */
    private int getSourceIconId(String source){
        if (source == null) {
            ConsoleLogger.warning(TAG, "Error >>>> getSourceIconId: source is null.");
            return 0;
        }
        
        int r = 0;
        if (InitApplication.isHeadsetOrSoundbar()) {
            r = getSatSourceIconId(source);
        } else {
            r = getMiniSourceIconId(source);
        }
        
        return r;
    }
    
    /**
     * Matched ignoring case; USB1 and USB2 share one icon, as do AUX, AUX1 and AUX2. Unknown names
     * log a warning and return 0.
     */
    private int getMiniSourceIconId(String source){
        if (source == null) {
            ConsoleLogger.warning(TAG, "Error >>>> getMiniSourceIconId: source is null.");
            return 0;
        }
        int r = 0;
        if (source.equalsIgnoreCase("Mobile")){
            r = R.drawable.home_device_ic_mobile;
        } else if (source.equalsIgnoreCase("USB1") || source.equalsIgnoreCase("USB2")) {
            r = R.drawable.home_device_ic_usb;
        } else if (source.equalsIgnoreCase("CD")) {
            r = R.drawable.home_device_ic_cd;
        } else if (source.equalsIgnoreCase("AUX") || source.equalsIgnoreCase("AUX1") || source.equalsIgnoreCase("AUX2")) {
            r = R.drawable.home_device_ic_aux;
        }else if(source.equalsIgnoreCase("TV SoundConnect")) {
            r = R.drawable.home_device_ic_tv;
        }else if(source.equalsIgnoreCase("Tuner")){
            r = R.drawable.home_device_ic_tuner;
        } else {
            ConsoleLogger.warning(TAG, "Error >>>> getSourceIconId: mini source is not supported. source=" + source);
        }
        return r;
    }
    
    /**
     * Covers the sound bar names only, so names such as USB1 or AUX2 return 0 here.
     */
    private int getSatSourceIconId(String source){
        if (source == null) {
            ConsoleLogger.warning(TAG, "Error >>>> getSatSourceIconId: source is null.");
            return 0;
        }
        int r = 0;
        if (source.equalsIgnoreCase("Mobile")){
            r = R.drawable.sound_home_device_ic_mobile;
        } else if (source.equalsIgnoreCase("USB")) {
            r = R.drawable.sound_home_device_ic_usb_02;
        } else if (source.equalsIgnoreCase("D.in")) {
            r = R.drawable.sound_home_device_ic_din_02;
        } else if (source.equalsIgnoreCase("AUX")) {
            r = R.drawable.sound_home_device_ic_aux_02;
        }else if(source.equalsIgnoreCase("TV SoundConnect")) {
            r = R.drawable.sound_home_device_ic_tv_02;
        }else if(source.equalsIgnoreCase("HDMI")) {
            r = R.drawable.sound_home_device_ic_hdmi_02;
        } else {
            ConsoleLogger.warning(TAG, "Error >>>> getSourceIconId: mini source is not supported. source=" + source);
        }
        return r;
    }
    
    /**
     * Applies a switch reported by the device. The popup is refreshed first, and when the source
     * differs the new name is stored locally and in InitApplication, the label is updated, the
     * queue button is set on the panel shown before the switch, then the panel is swapped and the
     * host is told about position 0. The action-from-phone flag set in selectSource is cleared in
     * every case.
     */
    final void onSourceSwitchResponse(String source) {
        ConsoleLogger.info(TAG, "proSourceSwitchCmdResponse");
        if (sourcePopup != null) {
            sourcePopup.notifyDataChanged();
        }
        
        ConsoleLogger.info(TAG, "switch source, current source is :"+ currentSource + ", will switch to: " + source);
        
        if (!currentSource.equals(source)) {
            currentSource = source;
            InitApplication.setConnectedSource(source);
            setSourceText(currentSource);
            if (source.equals("CD")) {
                if (currentFragment instanceof NowPlayingFragment2) {
                    NowPlayingFragment2 frg = (NowPlayingFragment2) currentFragment;
                    frg.setQueueButtonEnabled(false);
                }
            }else{
                if (currentFragment instanceof NowPlayingFragment2) {
                    NowPlayingFragment2 frg = (NowPlayingFragment2) currentFragment;
                    frg.updateQueueEnabled(source);
                }
            }
            
            // Assumes a panel is already shown.
            currentFragment.dismissPopup();
            switchFragment(currentSource);
            
            if (!(currentFragment instanceof NowPlayingFragment2)) {
                ((MainActivity) getActivity()).setSongListSwipe2(false);
            }
            
            if (itemSelectionListener != null) {
                itemSelectionListener.onItemSelected(0);
            }
        }
        
        InitApplication.setActionFromMobile(false);
    }
    
    /**
     * Only forwards to the current panel's updatePlayback; without a panel it just logs.
     */
    public void showVolumePopup() {
        if (currentFragment != null){
            currentFragment.updatePlayback();
        }else{
            ConsoleLogger.warning(TAG, "onShowVolumePopup():: mCurrentFragment is null.");
        }
    }
    
    /**
     * Passes both levels to the panel and shows the mute icon as off.
     */
    public void onVolumeHardKeyDown(int newVal, int oldVal) {
       if (currentFragment != null) {
           currentFragment.updateVolumeLevel(newVal, oldVal);
           currentFragment.updateMuteIcon(false);
        }else{
            ConsoleLogger.warning(TAG, "onVolumeHardKeyDown:: mCurrentFragment is null.");
        }
    }

    @Override
    public void onStateChanged(boolean connected) {
    }
    
    /**
     * Core of a source switch. It refreshes the popup, then returns for null names or an unchanged
     * source. Otherwise it stops local playback when leaving Mobile, sends the switch command,
     * resets app state and shows the matching panel. Example: switching to "USB2" sends
     * REQUEST_SWITCH_SOURCE with code 50.
     */
    public void changeSource(String source) {
        ConsoleLogger.info(TAG, "changeSource");
        
        if (sourcePopup != null) {
            sourcePopup.notifyDataChanged();
        }
        
        if (source == null || currentSource == null || currentSource.equals(source)) {
            return;
        }
        
        if (currentSource.equals("Mobile")) {
            AudioPlayManager.getInstance().stop();
        }
        
        // set the play status before switching the source
        AudioPlayManager.getInstance().setPlayStatus(3);
        
        currentSource = source;
        
        // InitApplication's connected source is updated only after the command is sent, so
        // getConnectedSource here still names the source being left.
        if(InitApplication.isMobileOrUsbSource() == false) {
            ConsoleLogger.info(TAG, "clear current playing audio of the source "+InitApplication.getConnectedSource());
            AudioPlayManager.getInstance().setCurrentAudio(null,InitApplication.getConnectedSource(),true);
        }
            
        AudioListManager.getInstance().setCDDA(false);
        if(!currentSource.equalsIgnoreCase("Tuner")) {
            // Tuner is the only source sent with the extra 0 argument.
            SendCommandManager.send(CommandType.REQUEST_SWITCH_SOURCE,getSourceCommand(currentSource));
        } else {
            SendCommandManager.send(CommandType.REQUEST_SWITCH_SOURCE,getSourceCommand(currentSource),0);
        }
        
        // Busy, connected source, edit mode and song list type are reset before switchFragment so
        // the new panel starts from that state.
        InitApplication.setBusy(false);
        
        InitApplication.setConnectedSource(currentSource);
        InitApplication.setSonglistEditMode(false);
        InitApplication.setSongListType(0);
        switchFragment(currentSource);
        
        if (InitApplication.isSupportDisplayWheel()) {
            InitApplication.setNowPlayingScreen(false);
        }
        
        // Only the player panel keeps song list swiping on the host.
        if (!(currentFragment instanceof NowPlayingFragment2)) {
            ((MainActivity) getActivity()).setSongListSwipe2(false);
        }
    }
 
    /**
     * Only the player panel reacts; other panels and a missing panel are just logged.
     */
    public void onSmOpened() {
        if (currentFragment != null && currentFragment instanceof NowPlayingFragment2) {
            ((NowPlayingFragment2) currentFragment).hideSongListButton();
        } else if (currentFragment == null){
            ConsoleLogger.warning(TAG, "onSmOpend(), mCurrentFragment is null");
        } else {
            ConsoleLogger.warning(TAG, "onSmOpend(), mCurrentFragment = " + currentFragment.toString());
        }
    }

    /**
     * "Mobile" is shown as the localized string; every other name is shown as it is.
     */
    public void setSourceText(String source) {
        if (null != source && source.equals("Mobile")) {
            source = context.getResources().getString(R.string.songs_on_phone);
        }
        sourceButton.setText(source);
    }
    
    public void onSmClosed(boolean flag) {
        if (currentFragment != null && currentFragment instanceof NowPlayingFragment2) {
            ((NowPlayingFragment2) currentFragment).updateSongListButton(flag);
        } else if (currentFragment == null){
            ConsoleLogger.warning(TAG, "onSmClose(), mCurrentFragment is null");
        } else {
            ConsoleLogger.warning(TAG, "onSmClose(), mCurrentFragment = " + currentFragment.toString());
        }
    }

    /**
     * Closes the source popup and tells the current panel its popup is gone.
     */
    public void hideVolumePopup() {
        if(sourcePopup != null){
            sourcePopup.dismissPopup();
        }
        if(currentFragment != null){
            currentFragment.onPopupHidden();
        }
    }
    
    /**
     * The queue button is enabled only when the player panel shows its title, the source is mobile
     * or USB, the connected source has a non-empty audio list and a current audio exists. The
     * label and icon are then refreshed from currentSource.
     */
    @Override
    public void updateView2() {
      
        boolean bSelect = false;
        if (currentFragment instanceof NowPlayingFragment2) {
          NowPlayingFragment2 frg = (NowPlayingFragment2) currentFragment;
          if(frg.isTitleShown() == true){
            List audios = AudioListManager.getInstance().getAudiosByType(InitApplication.getConnectedSource());
            ConsoleLogger.debug(TAG, "updataView() InitApplication.getCrtSourceType() = " + InitApplication.getConnectedSource());
            if (InitApplication.isMobileOrUsbSource() && audios != null
                    && audios.size() > 0
                    && AudioPlayManager.getInstance().getCurrentAudio() != null) {
                bSelect = true;
            }
          
            ConsoleLogger.debug(TAG, "updataView() bSelect = " + bSelect);
            frg.setQueueButtonEnabled(bSelect);
          }
        }
      
        setSourceText(currentSource);
        sourceIcon.setBackgroundResource(getSourceIconId(currentSource));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host must implement ItemSelectionListener; otherwise a ClassCastException naming the
     * activity is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        ConsoleLogger.debug(TAG, "onAttach()");
        super.onAttach(activity);
        
        try {
            itemSelectionListener = (ItemSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ReplaceHomeBg");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConsoleLogger.debug(TAG, "onCreate():: " + this.toString() + ", savedInstanceStat is" + (savedInstanceState == null ? " null" : " not null"));
        super.onCreate(savedInstanceState);
        
        // The activity is used as context for receivers, resources and the popup until onDestroy.
        context = this.getActivity();
        
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ComponentName myEventReceiver = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
        // Registers the app's MediaButtonReceiver component for media button events.
        audioManager.registerMediaButtonEventReceiver(myEventReceiver);
        
        currentSource = InitApplication.getConnectedSource();
        if (currentSource == null) {
            currentSource = "Mobile";
            InitApplication.setConnectedSource(currentSource);
        }
        
        MediaButtonReceiver.addListener(this);
        
        // Panels live in the child manager, so they are nested in this fragment and go with it.
        fragmentManager = getChildFragmentManager();
        
        // The view does not exist yet, so switchFragment sends no update broadcast here.
        switchFragment(currentSource);
        
        if (!(currentFragment instanceof NowPlayingFragment2)) {
            ((MainActivity) getActivity()).setSongListSwipe2(false);
        }
        
        IntentFilter filter = new IntentFilter("com.intent.action.SWITCH_SOURCE_ACTION");
        filter.addAction("com.samsung.samsungband.NEXT_SOURCE");
        filter.addAction("com.samsung.samsungband.PRE_SOURCE");
        context.registerReceiver(sourceSwitchReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConsoleLogger.debug(TAG, "onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Builds the view from currentSource, which onCreate has already set.
        return createView(inflater);
    }

    @Override
    public void onDestroy() {
        ConsoleLogger.debug(TAG, "onDestroy()");
        super.onDestroy();
        
        // Undoes the listener and receiver registrations made in onCreate.
        MediaButtonReceiver.removeListener(this);
        context.unregisterReceiver(sourceSwitchReceiver);
    }

    @Override
    public void onDetach() {
        ConsoleLogger.debug(TAG, "onDetach()");
        super.onDetach();
        
        ((InitApplication) AppContext.getContext().getApplicationContext()).runPrivileged(this);
        
        // Dropping the popup makes the next showSourcePopup rebuild it with the current
        // sourceList.
        if (sourcePopup != null) {
            sourcePopup.dismissPopup();
            sourcePopup = null;
        }
    }

    @Override
    public void onPause() {
        ConsoleLogger.debug(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        ConsoleLogger.debug(TAG, "onResume()");
        super.onResume();
        
        // Rebuilt on every resume so the list follows the connected device's kind and port counts.
        initSourceList();
        
        DeviceInfo d = InitApplication.getDevice();
        // Without a connected device the source button is disabled and playback falls back to
        // Mobile through changeSource.
        if (d == null || !d.connected) {
            sourceButton.setEnabled(false);
            if(!currentSource.equals("Mobile")){
                changeSource("Mobile");
            }
        } else {
            sourceButton.setEnabled(true);
            String type = InitApplication.getConnectedSource();
            
            ConsoleLogger.debug(TAG, "onResume, mCrtSourceType = " + currentSource + " type = " + type);
            
            // If the device's recorded source changed while paused, it is adopted locally without
            // sending a switch command.
            if (currentSource != null && type != null && !currentSource.equals(type))
            {
                currentSource = type;
                
                setSourceText(currentSource);
                
                switchFragment(currentSource);
                
                if (!(currentFragment instanceof NowPlayingFragment2)) {
                    ((MainActivity) getActivity()).setSongListSwipe2(false);
                }

                if (itemSelectionListener != null) {
                    itemSelectionListener.onItemSelected(0);
                }
            }
        }
        
        if (currentSource != null) {
            // For CD the queue button is disabled and the device is asked for the current track;
            // other sources let the panel decide.
            if (currentSource.equals("CD")) {
                if (currentFragment instanceof NowPlayingFragment2) {
                    NowPlayingFragment2 frg = (NowPlayingFragment2) currentFragment;
                    frg.setQueueButtonEnabled(false);
                }
                SendCommandManager.send(CommandType.REQUEST_CURRENT_TRACK_INFO, 0);
            }else{
                if (currentFragment instanceof NowPlayingFragment2) {
                    NowPlayingFragment2 frg = (NowPlayingFragment2) currentFragment;
                    frg.updateQueueEnabled(currentSource);
                }
            }
        }
       
        updateView2();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        ConsoleLogger.debug(TAG, "onSaveInstanceState():: " + this.toString() + ", outState is" + (outState == null ? " null" : " not null"));
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onStart() {
        ConsoleLogger.debug(TAG, "onStart()");
        super.onStart();
        
        // Connection and power-off broadcasts are only received while the fragment is started;
        // onStop unregisters them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction("com.samsung.samsungband.intent.action.SET_POWER_OFF");
        filter.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED);
        context.registerReceiver(connectionReceiver, filter);
    }
    
    @Override
    public void onStop() {
        ConsoleLogger.debug(TAG, "onStop()");
        super.onStop();
        
        context.unregisterReceiver(connectionReceiver);
    }
}
