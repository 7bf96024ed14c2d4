/*
 * Remote-control screen that turns button presses into device commands. bindViews wires most keys
 * to onClick, which handles power, source and repeat itself and passes the rest to
 * handleRemoteKey; volume, mic volume and skip keys get their own touch listeners. When the
 * connected source is "Mobile", stop and play/pause drive the local AudioPlayManager instead of
 * sending a command, and repeat does nothing. The repeat-reset receiver lives from onCreate to
 * onDestroy, the status receiver from onStart to onStop, and onStart asks for the current mute and
 * repeat state once its receiver is registered.
 */
package com.samsung.samsungband.controller.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.view.CustomAlertDialog;
import com.samsung.samsungband.view.SlidingDrawer;

import java.util.Timer;

public class RemoteFragment extends Fragment implements View.OnClickListener {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it keeps listening while the
	 * fragment is stopped.
	 */
	private BroadcastReceiver resetRepeatReceiver = new RepeatResetReceiver(this);
    /**
     * Registered in onStart and unregistered in onStop, so it listens only while the fragment is
     * started.
     */
    private BroadcastReceiver stateReceiver = new StatusBroadcastReceiver(this);
    /**
     * Made on the first repeat press and reused for later ones; cancelled and cleared in
     * onDestroy.
     */
    private Timer repeatTimer;
    AudioListManager sourceManager = null;
	private LinearLayout fastForwardButton;
	private LinearLayout rewindButton;
	private LinearLayout playPauseLayout;
	private Button myListButton;
	/**
	 * Package-private rather than private, so other classes in this package can read and change
	 * these views.
	 */
	ImageView powerImage;
	TextView powerText;
	ImageView muteImage;
	TextView muteText;
	ImageView repeatImage;
	TextView repeatText;
	AudioPlayManager player = null;
	/**
	 * Built on the first power press and kept; its texts and listeners are set again on every
	 * press.
	 */
	CustomAlertDialog powerOffDialog;

	View volumeLayout;
	View rmLayout;
	/**
	 * Only set when the display wheel is supported; onDestroyView checks the same condition before
	 * using it.
	 */
	private View contentView;
	ImageView handleImage;

	final String logTag = "RemoteActivity";

	private View powerdownLoadingLayout;
	private ProgressBar exitLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ConsoleLogger.debug(logTag, "onCreateView()");

		// The parent's returned view is not used; the remote layout is inflated below.
		super.onCreateView(inflater, container, savedInstanceState);
		player = AudioPlayManager.getInstance();
		sourceManager = AudioListManager.getInstance();

		final View v = inflater.inflate(R.layout.activity_remote, null);
		bindViews(v);
        // The title lives in the host activity's window, so that window must contain
        // home_content_tv or setText would throw on null.
        TextView titleView = (TextView) getActivity().getWindow().getDecorView().findViewById(R.id.home_content_tv);
        titleView.setText(R.string.remote_control);
        return v;
	}
	
	/**
	 * request current Status MUTE, REPEAT
	 */
	private void requestCurrentStatus(){
	    // Mute state is requested for every source, repeat only for sources other than "Mobile",
	    // matching onClick, where repeat does nothing for that source.
	    SendCommandManager.send(CommandType.REQ_CUR_MUTE);
		// equals is called on the returned source, so it must not be null here.
		String currDeviceId = InitApplication.getConnectedSource();
		if(!currDeviceId.equals("Mobile")){
	    	SendCommandManager.send(CommandType.REQ_CUR_REPEAT);
		}
	}
	
	private void bindViews(View v) {
	    rmLayout = v.findViewById(R.id.rm_layout_1);

	    if (InitApplication.isSupportDisplayWheel()) {
		this.contentView = v.findViewById(R.id.content);
	    }
	    powerImage = (ImageView) v.findViewById(R.id.btn_rm_power_img);
	    powerText = (TextView) v.findViewById(R.id.btn_rm_power_txt);
	    
	    muteImage = (ImageView) v.findViewById(R.id.btn_rm_mute_image);
	    muteText = (TextView) v.findViewById(R.id.btn_rm_mute_text);
	    
	    repeatImage = (ImageView) v.findViewById(R.id.btn_rm_repeat_img);
	    repeatText = (TextView) v.findViewById(R.id.btn_rm_repeat_txt);
	    //set color --- 
	    powerImage.setImageResource(R.drawable.remote_ic_square_power_pre);
	    // Together with the image above, the power key starts in its pressed look.
	    powerText.setTextColor(v.getResources().getColor(R.drawable.remote_btn_text_press));
	    
	    // All keys below share this fragment as click listener; ids other than power, source and
	    // repeat end up in handleRemoteKey.
	    v.findViewById(R.id.btn_rm_power).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_source).setOnClickListener(this);
	    v.findViewById(R.id.btn_rm_mute).setOnClickListener(this);
	    v.findViewById(R.id.btn_rm_repeat).setOnClickListener(this);
	    
	    
	    v.findViewById(R.id.btn_rm_stop).setOnClickListener(this);
	    v.findViewById(R.id.btn_rm_play_pause).setOnClickListener(this);
	    
	    
	    v.findViewById(R.id.btn_rm_football).setOnClickListener(this);
	    v.findViewById(R.id.btn_rm_giga).setOnClickListener(this);
	    
	    v.findViewById(R.id.btn_rc_non_stop_relay).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_user_eq).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_preset).setOnClickListener(this);;
	    
	    v.findViewById(R.id.btn_rm_tuning_up).setOnClickListener(this);
	    v.findViewById(R.id.btn_rm_memory).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_folder_down).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_enter).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_folder_up).setOnClickListener(this);;

	    v.findViewById(R.id.btn_rm_usb_rec).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_tuning_down).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_rec_speed).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_timer_on_of).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_timer_set).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_sleep).setOnClickListener(this);;
	    v.findViewById(R.id.btn_rm_delete).setOnClickListener(this);;
	    
	    v.findViewById(R.id.btn_rm_display_demo).setOnClickListener(this);
	    v.findViewById(R.id.btn_rm_karaoke).setOnClickListener(this);
	    v.findViewById(R.id.btn_rm_mic_volume_down).setOnClickListener(this);
	    v.findViewById(R.id.btn_rm_mic_volume_up).setOnClickListener(this);
	    v.findViewById(R.id.btn_rm_my_list).setOnClickListener(this);
	    v.findViewById(R.id.btn_rm_search).setOnClickListener(this);
	    
	    Button btnMicVolDown = (Button) v.findViewById(R.id.btn_rm_mic_volume_down);
	    Button btnMicVolUp = (Button) v.findViewById(R.id.btn_rm_mic_volume_up);
	    myListButton = (Button) v.findViewById(R.id.btn_rm_my_list);
	    Button btnSearch = (Button) v.findViewById(R.id.btn_rm_search);
	    
	    Button btnMemory = (Button) v.findViewById(R.id.btn_rm_memory);
	    Button btnDelete = (Button) v.findViewById(R.id.btn_rm_delete);
	    
	    Button btnDown = (Button) v.findViewById(R.id.btn_rm_folder_down);
	    Button btnUp = (Button) v.findViewById(R.id.btn_rm_folder_up);
	    
	    
	    // Device version 0xB0 or higher, for example 0xB2, relabels the folder keys as Hz minus
	    // and plus, shows mic volume and memory and hides my list, search and delete; a lower
	    // version such as 0xA5 keeps folder labels, hides mic volume and shows my list and search,
	    // leaving memory and delete as the layout set them.
	    if(InitApplication.getDeviceVersion() >= 0xB0){
	    	btnDown.setText(R.string.eq_hz_min_upper);
	    	btnUp.setText(R.string.eq_hz_pls_upper);
	    	
	    	btnMicVolDown.setVisibility(View.VISIBLE);
	    	btnMicVolUp.setVisibility(View.VISIBLE);
	    	btnMemory.setVisibility(View.VISIBLE);
	    	
	    	myListButton.setVisibility(View.GONE);
	    	btnSearch.setVisibility(View.GONE);
	    	btnDelete.setVisibility(View.GONE);
	    	
	    }else{
	    	btnDown.setText(R.string.folder_minus_upper);
	    	btnUp.setText(R.string.folder_add_upper);
	    	
	    	btnMicVolDown.setVisibility(View.GONE);
	    	btnMicVolUp.setVisibility(View.GONE);
	    	myListButton.setVisibility(View.VISIBLE);
	    	btnSearch.setVisibility(View.VISIBLE);
	    }
	    
	    // handleImage and the drawer listeners exist only with the display wheel, so handleImage
	    // stays null otherwise.
	    if(InitApplication.isSupportDisplayWheel()){
	    	handleImage = (ImageView) v.findViewById(R.id.handle_img);
	    	SlidingDrawer slidingDrawer = (SlidingDrawer) v.findViewById(R.id.sliding_drawer);
			 
			//close drawer
			slidingDrawer.setOnDrawerCloseListener(new SlideCloseHandler(this));
			//open drawer
			slidingDrawer.setOnDrawerOpenListener(new SlideOpenHandler(this));
	    }
	    
		// Remote Control UI
		volumeLayout = v.findViewById(R.id.ll_rm_volume);

		ImageButton volumeUpButton = (ImageButton) v.findViewById(R.id.btn_rm_volume_up);
		ImageButton volumeDownButton = (ImageButton) v.findViewById(R.id.btn_rm_volume_down);
		
		// Volume keys use touch listeners that receive the button itself and are not routed
		// through onClick.
		volumeUpButton.setOnTouchListener(new VolumeUpTouchListener(this, volumeUpButton));
		volumeDownButton.setOnTouchListener(new VolumeDownTouchListener(this, volumeDownButton));

		// The mic volume keys also have onClick set above; a click still fires only if the touch
		// listener does not return true for the event.
		btnMicVolDown.setOnTouchListener(new MicVolumeDownTouchListener(this));
		btnMicVolUp.setOnTouchListener(new MicVolumeUpTouchListener(this));
		
		
		fastForwardButton = (LinearLayout) v.findViewById(R.id.btn_rm_f_skip);
		rewindButton = (LinearLayout) v.findViewById(R.id.btn_rm_r_skip);
		playPauseLayout = (LinearLayout) v.findViewById(R.id.btn_rm_play_pause);

		// Skip keys are handled only by touch listeners and have no click listener.
		fastForwardButton.setOnTouchListener(new FrequencyUpTouchListener(this));
		rewindButton.setOnTouchListener(new FrequencyDownTouchListener(this));
		
		this.powerdownLoadingLayout = v.findViewById(R.id.powerdown_loading_layout);
		this.exitLoading = (ProgressBar) v.findViewById(R.id.exit_loading);
	}
	
	final void showPowerDownLoading() {
	    // isShown is true only if the bar and all its ancestors are visible; the loading layout is
	    // made visible only when that is false.
	    if (!this.exitLoading.isShown())
		this.powerdownLoadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles the keys onClick does not treat itself; only stop and play/pause look at the
	 * connected source.
	 */
	void handleRemoteKey(int id) {
		switch (id) {
		case R.id.btn_rm_stop:
			ConsoleLogger.error(logTag, "remote stop key pressed");
			// For the "Mobile" source the key acts on the local player and sends nothing to the
			// device.
			if(InitApplication.getConnectedSource().equals("Mobile")){
				player.stop();
			}else{
				SendCommandManager.send(ResourceIds.of(id));
			}
		    break;
		case R.id.btn_rm_play_pause:
			ConsoleLogger.error(logTag, "remote play/pause key pressed");
			if(InitApplication.getConnectedSource().equals("Mobile")){
				// 1: currently playing
				if(player.getPlayStatus() == 1){
					player.pause();
				}else {
					player.playCurrent();
				}
			}else{
				SendCommandManager.send(ResourceIds.of(id));
			}
		    break;
		case R.id.btn_rm_timer_on_of:
		case R.id.btn_rm_timer_set:
		case R.id.btn_rm_display_demo:
		case R.id.btn_rm_usb_rec:
		case R.id.btn_rm_rec_speed:
		case R.id.btn_rm_search:
		case R.id.btn_rm_delete:
		case R.id.btn_rm_my_list:
		case R.id.btn_rm_mute:
	    // Each grouped case logs and sends the command that ResourceIds maps from the view id; an
	    // id in no case does nothing.
	    ConsoleLogger.error(logTag, "remote key pressed");
	    SendCommandManager.send(ResourceIds.of(id));
	    break;
		case R.id.btn_rm_preset:
		case R.id.btn_rm_tuning_down:
		case R.id.btn_rm_tuning_up:
		case R.id.btn_rm_memory:
		case R.id.btn_rm_user_eq:
	    ConsoleLogger.error(logTag, "remote key pressed");
	    SendCommandManager.send(ResourceIds.of(id));
	    break;
		case R.id.btn_rm_sleep:
		case R.id.btn_rm_enter:
		case R.id.btn_rm_folder_down:
		case R.id.btn_rm_folder_up:
	    ConsoleLogger.error(logTag, "remote key pressed");
	    SendCommandManager.send(ResourceIds.of(id));
	    break;
		case R.id.btn_rc_non_stop_relay:
		case R.id.btn_rm_karaoke:
		case R.id.btn_rm_giga:
		case R.id.btn_rm_football:
	    ConsoleLogger.error(logTag, "remote key pressed");
	    SendCommandManager.send(ResourceIds.of(id));
	    break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
			
		switch (v.getId()) {
		case R.id.btn_rm_power:
			// The dialog is made once and reused for later presses.
			if (powerOffDialog == null) {
				powerOffDialog = new CustomAlertDialog(this.getActivity(), 2);
			}
			 
			powerOffDialog.setTitleRes(R.string.lost_connection)
			.setMessageRes(R.string.power_off_guide)
			.setLeftTextRes(R.string.no)
	        .setRightTextRes(R.string.yes)
			.setLeftClickListener(new DismissClickListener(this))
			.setRightClickListener(new PowerClickListener(this));
			 
			// Only outside touches are disabled here; other ways of cancelling are left as the
			// dialog sets them.
			powerOffDialog.setCanceledOnTouchOutside(false) ;
			powerOffDialog.show();
		
	    break;
		case R.id.btn_rm_source: 
			{
				// Source change: local state is reset first, and the source command is sent last.
				InitApplication.setActionFromMobile(true);
				
				// The repeat key goes back to its default look for the new source.
				repeatImage.setImageResource(R.drawable.btn_remote_repeat);
				repeatText.setTextColor(this.getResources().getColorStateList(R.drawable.remote_btn_text_color));
				if(InitApplication.getConnectedSource().equals("Mobile")){
					player.stop();
				}
				
				// Set to 3 for every source, not only "Mobile".
				player.setPlayStatus(3);
				// Sources other than Mobile or USB have their current audio cleared; Mobile and
				// USB keep theirs.
				if(!InitApplication.isMobileOrUsbSource()){
					ConsoleLogger.info("RemoteActivity", "clear current playing audio of the source " + InitApplication.getConnectedSource());
					AudioPlayManager.getInstance().setCurrentAudio(null, InitApplication.getConnectedSource(), true);
				}
				sourceManager.setCDDA(false);
				SendCommandManager.send(ResourceIds.of(id));
			}
			break;
		case R.id.btn_rm_repeat:
			ConsoleLogger.debug(logTag, "repeat button is pressed");

			if(InitApplication.getConnectedSource().equals("Mobile")){
				ConsoleLogger.debug(logTag, "No action in Mobile mode.");
			}else{
				// The repeat key is sent first, then RepeatStatusTask runs about 10 ms later on
				// the timer's own thread.
				SendCommandManager.send(ResourceIds.of(id));

				RepeatStatusTask repeatStatusTask = new RepeatStatusTask(this);
				if (repeatTimer == null) {
					repeatTimer = new Timer();
				}
				repeatTimer.schedule (repeatStatusTask, 10);
			}
			break;
		default:
			handleRemoteKey(id);
		    break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered here rather than in onStart, so reset broadcasts also arrive while the
		// fragment is stopped.
		IntentFilter intent = new IntentFilter("com.intent.action.RESET_REMOTE_REPEAT_BUTTON_ACTION");
		getActivity().registerReceiver(resetRepeatReceiver, intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling drops any repeat task still waiting to run, and clearing lets a later press
		// build a new timer.
		if (repeatTimer != null) {
			repeatTimer.cancel();
			repeatTimer = null;
		}

		// Unregistering needs the activity; when it is gone the call is skipped.
		if(this.getActivity() != null) {
			this.getActivity().unregisterReceiver(resetRepeatReceiver);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Same condition under which bindViews set contentView.
		if (InitApplication.isSupportDisplayWheel()) {
			AppTools.recycleBackground(contentView);
		}
		// Requests a garbage collection after the view's background is released.
		System.gc();
	}
	
	@Override
	public void onStart() {
    	ConsoleLogger.debug("RemoteActivity", "onStart()");
		super.onStart();
		
		IntentFilter intent = new IntentFilter("com.samsung.samsungband.intent.action.CUR_MUTE_MODE_ACTION");
		intent.addAction("com.samsung.samsungband.intent.action.CUR_REPEAT_TYPE_ACTION");
		intent.addAction("com.intent.action.NOW_PLAYING_MODE_ACTION");
		// Registered before requestCurrentStatus so replies broadcast to these actions can be
		// received.
		getActivity().registerReceiver(stateReceiver, intent);
		
		requestCurrentStatus();
	}
	
	@Override
	public void onStop() {
    	ConsoleLogger.debug("RemoteActivity", "onStop()");
		super.onStop();
		
		Context activity = this.getActivity();
		if(activity != null) {
			// Pairs with the registration in onStart; a null activity leaves only the warning and
			// the receiver stays registered.
			activity.unregisterReceiver(stateReceiver);
		} else {
			ConsoleLogger.warning("RemoteActivity", "Error >>>>> onStop(): this.getActivity() return null.");
		}
	}
}
