package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.AutoDismissPopup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TunerFragment extends VolumePopupFragment {
	/* Constants */
    /** Full rotation in degrees. */
	private final int fullCircle = 360;

	private final int fmStepsA = 20;

    /** Unused. */
	private final int unusedB = 15;

    /** FM step count when region is 50. */
	private final int fmStepsRegion50 = 411;

    /** FM step count for other regions. */
	private final int fmStepsOther = 206;

    /** AM step count when tuner mode is 10. */
	private final int amStepsTuner10 = 119;

    /** AM step count for other tuner modes. */
	private final int amStepsOther = 122;

    /* End of constants */

    /** Logger tag */
	static final String TAG = TunerFragment.class.getSimpleName();

	/* Frequency text formatter */
	final static DecimalFormat freqFormat = new DecimalFormat("#.00");
	
	/* Services */
    /** Current parent container activity. */
	private Activity mActivity;

    /* UI components */
	/** The outer container view of the rotator. */
	private View rotatorContainer;

    /** Cover image of the rotator. */
    private ImageView rotatorCover;

    /** Rotator frame, resized on small screens. */
    private FrameLayout rotator;

    /** Layout for wheel rotating. */
    private View mRotateTouchLayout;
	
	/** Now playing layout; carries the tuner background while the wheel is hidden. */
    View mNowPlayingLayout;

    /** Static FM/AM text, shown when getVolumeP() is 0. */
    private TextView fmAmLabel;

    /** Display of frequency. */
    private TextView freqText;

    /** FM/AM toggle. */
    private TextView fmAmText;

    /** Mono/Stereo indicator text. */
    TextView monoStereoText;

    /** Preset/Manual mode indicator. */
    private TextView presetModeText;

    /** Favorite button in manual mode, preset list button in preset mode. */
    private ImageButton addPresetButton;

    /** Tuner control button, previous. */
    private ImageButton prevButton;

    /** Tuner control button, next. */
    private ImageButton nextButton;

    /** Option menu button. */
    private ImageButton optionMenuButton;

    /** Rotating indicator of rotator panel. */
    ImageView wheelView;

    /** Volume button. */
    private ImageButton volumeButton;

	/* Preset data */
    List<String> presetList;

    /** Preset list adapter for list shown from add preset button on left bottom button list. */
    TunerAdapter presetListAdapter;

    /** Preset list for list shown from add preset button on left bottom button list. */
    private ListView presetListView;

    /** Adapter of the preset popup. */
    private PresetListAdapter presetAdapter;

    /** Preset frequencies. */
	ArrayList<Integer> presetFreqs;

	/**
	 * 15 slots, the same count the preset wrap and the 24-degree preset angle use.
	 */
	String[] presetNames = new String[15];

	int selectedPreset = -1;
	
    /** Set when a tuning timer is started. */
	boolean isScanning = false;
    int mREQuestTunerAllStatus_Received = 0;

	/* End of preset data */

    /** Units of frequency, either "MHz"/"KHz". */
	String freqUnit;

    /** AM step setting; 10 selects 10 kHz steps. */
	int tunerMode;

    /** FM step setting; 50 selects the finer step. */
	int region;

	int mode = 0;

    /** True in manual mode, false in preset mode. */
	boolean isChannelMode = true;

    /** True when AM is selected. */
	boolean isAm;

    /** Current frequency. */
	int curFreq;

    /** Index of the current preset. */
	int presetIndex = 0;

    int tempFreqs[];

    /** Rotator position used in preset mode. */
	int savedPosition = 0;

    /** Number of steps per turn of the wheel, and the frequency step. */
	private int stepCount, freqStep = 10;

    /** Frequency range of the current band. */
	private int minFreq, maxFreq;

    /** Touch points of the wheel. */
	PointF movePoint, currentPoint, topPoint, wheelCenter;

	float wheelRadius = 0f;

    /** Last frequency used to update frequency display. */
	int lastFreq = 0;

    /** Last FM frequency. */
	int lastFmFreq;

    /** Last AM frequency. */
	int lastAmFreq;

    /** Last rotation angle of the handle. */
	float lastAngle = 0f;

	float lastCenterDegree;

    /** Divided rotator angle for each step. */
	float degreesPerStep = 0f;

    /** Offset degree used for rotator adjustment. */
	float angleOffset = 30f;

	int tickCount = 0;

	boolean isRotatingRing = false;

	boolean isTouchingCenter = false;


	/* Defaults */
    
    /** Default step for auto tuning increase/decrease, by 1 step. */
    private final int defaultStep5 = 5;
    /** Default step for auto tuning increase/decrease, by 1 step. */
    private final int defaultStep10 = 10;
    /** Default step for auto tuning increase/decrease, by 1 step. */
    private final int defaultStepB = 10;
    /** AM step of 9 kHz. */
    private final int amStep9 = 9;

    /** Minimum FM frequency, unit of 0.01MHz. */
    private final int minFmFreq = 8750;

    /** Maximum FM frequency, unit of 0.01MHz. */
    private final int maxFmFreq = 10800;

    /** Minimum AM frequency, unit of kHz. */
    private final int minAmFreq = 530;

    /** Maximum AM frequency, unit of kHz. */
    private final int maxAmFreq = 1710;

    /** Minimum AM frequency, unit of kHz. */
    private final int minAmAlt = 522;

    /** Maximum AM frequency, unit of kHz. */
    private final int maxAmAlt = 1611;

	/* Logic handler threads */
    /** Repeating tuning task and its timer. */
    private TimerTask presetTimerTask;
    private Timer presetTimer;

	/* Custom popup windows */
    /** Equalizer popup. */
    AutoDismissPopup eqPopup;

    /** Preset popup. */
    PopupWindow presetPopup;

    /** Preset save dialog. */
    PopupWindow presetListPopup;

    /* Listeners */
    /** Broadcast receiver for tuner specific information. */
    private BroadcastReceiver tunerInfoReceiver = new TunerStatusReceiver(this);

    /** Long click listener for the previous/next buttons. */
    private View.OnLongClickListener longClickListener2 = new TuningLongClickListener(this);

    /** Touch listener for the previous/next buttons. */
    private View.OnTouchListener touchListener2 = new TuningTouchListener(this);
	

    /** Common click listener for tuning buttons. */
    private View.OnClickListener buttonClickListener2 = new ControlClickListener(this);

    /** Click listener for the rotator container. */
    protected View.OnClickListener clickListener2 = new BackgroundClickListener(this);

    /** Touch listener for the wheel handle. */
    private View.OnTouchListener rotateTouchListener = new WheelTouchListener(this);

    /* End of listeners */

    /**
     * Starts repeating {@link TuningUpTask} every 200 ms.
     */
	final void startPolling() {
		// Each call makes a new Timer whose thread runs the task at once and then every 200 ms.
		// Call stopPolling first, or the earlier timer is no longer reachable from here.
		isScanning = true;
		
		presetTimerTask = new TuningUpTask(this);
		presetTimer = new Timer();
		presetTimer.schedule(presetTimerTask, 0L, 200L);
	}

    /**
     * Stop the auto scanning refresh timer and clean the timer and its corresponding task.
     */
	final void stopPolling() {
		// Clearing both references makes repeated calls harmless and lets a later start create
		// fresh objects, since a cancelled Timer cannot be scheduled again. isScanning is not
		// reset here.
		if (presetTimerTask != null) {
			presetTimerTask.cancel();
			presetTimerTask = null;
		}

		if (presetTimer != null) {
			presetTimer.cancel();
			presetTimer = null;
		}
	}

    /**
     * Sets and shows the frequency for a position.
     *
     * @param freq Step index in manual mode, preset index in preset mode.
     */
	private void displayFrequency(int freq) {
		if (this.isChannelMode) {
			// Manual mode maps a step index onto the band grid. Example: with FM step 5, index 3
			// gives 8750 + 15 = 8765.
			curFreq = minFreq + freqStep * freq;
		} else {
			curFreq = presetFreqs.get(freq);
			this.presetIndex = freq;
		}
		
		if (isAm) {
			freqText.setText(curFreq + "kHz");
		} else {
			// FM is held in units of 0.01 MHz, so 8765 / 100 is shown as "87.65MHz".
			freqText.setText(freqFormat.format(curFreq / 100.0f) + "MHz");
		}
	}

    /**
     * These static bridges let the separate listener classes, which hold this fragment, reach
     * private members.
     */
    static void accessShowEqPopup(TunerFragment fragment, View view) {
    	fragment.showEqPopup(view);
    }

    static void accessUpdateModeUi(TunerFragment fragment, boolean isChannelMode) {
    	fragment.updateModeUi(isChannelMode);
    }

    /* Initialization */

    private void setFavoriteIcon(boolean flag) {
    	if (flag) {
    		addPresetButton.setBackgroundResource(R.drawable.home_btn_fav_pre);
    	} else {
    		addPresetButton.setBackgroundResource(R.drawable.home_btn_fav);
    	}
    }

    /**
     * Initialize and assign components.
     */
    private void initViews(View layout) {
		// (1) Initialize the rotator
    	rotatorContainer = layout.findViewById(R.id.audio_playing_rotator_container);
    	rotatorContainer.setOnClickListener(this.clickListener2);

        rotatorCover = (ImageView) layout.findViewById(R.id.rotate_frame_source_cover);
        rotator = (FrameLayout) layout.findViewById(R.id.audio_playing_rotator);

		// resizeRotator uses mActivity, which onCreate sets before onCreateView runs.
		if (InitApplication.isSupportDisplayWheel()) {
			resizeRotator();
		}

        // (2) Reset visibility
        mRotateTouchLayout = layout.findViewById(R.id.wheel_rotate_layout);
        mNowPlayingLayout = layout.findViewById(R.id.now_playing_layout);

        if (!InitApplication.isSupportDisplayWheel()) {
        	mRotateTouchLayout.setVisibility(View.INVISIBLE);
        	mNowPlayingLayout.setBackgroundResource(R.drawable.home_bg_tuner);
        	// Without the wheel, the container click that toggles the rotator is removed again.
        	rotatorContainer.setOnClickListener(null);
        }

        rotatorCover.setImageResource(R.drawable.home_bg_tuner_wheel);

		// The listener is notified only after the now-playing background has been settled.
		if (homeBgListener != null) {
			homeBgListener.onContentViewCreated();
		}
	
        // The title view lives in the activity's window, not in this fragment's layout.
        TextView titleTv = (TextView) getActivity().getWindow().getDecorView().findViewById(R.id.home_content_tv);
		titleTv.setText(R.string.now_playing);

        // (3) Assign the listeners to the popup and components
        wheelView = (ImageView) layout.findViewById(R.id.rotate_frame_handler);
        wheelView.setOnTouchListener(rotateTouchListener);
        
        // (4) Initialize the point objects
		movePoint = new PointF();
		currentPoint = new PointF();
		wheelCenter = new PointF();
		topPoint = new PointF();
		
		// (5) Initialize the three component in the center of the rotator
        // (5.1) Initialize mo/st, fm/am and auto/manual mode components
        monoStereoText = (TextView) layout.findViewById(R.id.tuner_mo_st);
        monoStereoText.setOnClickListener(this.buttonClickListener2);

        // Each new view starts in FM.
        isAm = false;
        fmAmText = (TextView) layout.findViewById(R.id.tuner_fm_am);
        fmAmText.setOnClickListener(this.buttonClickListener2);

        fmAmLabel = (TextView) layout.findViewById(R.id.idText_FMAM);
        fmAmLabel.setOnClickListener(this.buttonClickListener2);

        // When getVolumeP() is 0, the band toggle is hidden and made unclickable, and the static
        // label is shown instead.
        if(!InitApplication.isTunerSupportAM()){
        	fmAmText.setVisibility(View.GONE);
        	fmAmLabel.setVisibility(View.VISIBLE);
        	fmAmText.setClickable(false);
        }else{
        	fmAmText.setVisibility(View.VISIBLE);
        	fmAmLabel.setVisibility(View.GONE);
        	fmAmText.setClickable(true);
        }

        presetModeText = (TextView) layout.findViewById(R.id.tuner_preset_manual);
        presetModeText.setOnClickListener(this.buttonClickListener2);

        addPresetButton = (ImageButton) layout.findViewById(R.id.tuner_add_preset);
		addPresetButton.setOnClickListener(buttonClickListener2);
	
		// (5.3) Initialize previous and next components
        prevButton = (ImageButton) layout.findViewById(R.id.tuner_play_pre);
		prevButton.setOnClickListener(buttonClickListener2);
		// Long presses and touch events go to the shared tuning listeners as well as clicks.
		prevButton.setOnLongClickListener(longClickListener2);prevButton.setOnTouchListener(touchListener2);
	
        nextButton = (ImageButton) layout.findViewById(R.id.tuner_play_next);
		nextButton.setOnClickListener(buttonClickListener2);
		nextButton.setOnLongClickListener(longClickListener2);nextButton.setOnTouchListener(touchListener2);
	
		// (5.4) Initialize setting and volume components
        optionMenuButton = (ImageButton) layout.findViewById(R.id.tuner_option_menu);
		optionMenuButton.setOnClickListener(buttonClickListener2);

        volumeButton = (ImageButton) layout.findViewById(R.id.tuner_volume);
        volumeButton.setOnClickListener(buttonClickListener2);

        // (5.5) Initialize frequency number component
        freqText = (TextView) layout.findViewById(R.id.tuner_playing_title);
	}

    /* Updater */

	private void updateModeUi(boolean isChannelMode) {
		if (isChannelMode) {
			presetModeText.setText(R.string.manual);
			addPresetButton.setBackgroundResource(R.drawable.home_btn_fav);
			// stepCount must already be set by stopRepeat. While it is still 0, the float division
			// gives Infinity rather than throwing.
			degreesPerStep = (float) fullCircle / stepCount;
			this.updateFavoriteState();

		} else {
			presetModeText.setText(R.string.preset);
			addPresetButton.setBackgroundResource(R.drawable.home_btn_presestlist);
			// Preset mode always divides the circle into 15 slots of 24 degrees, matching the
			// 15-entry wrap in stepPresetByWheel.
			degreesPerStep = 360f / 15f;
		}
	}

    private void showEqPopup(View view) {
		this.ensureEqPopup();

		int x = 0;
		// The negative offset lifts the popup above its anchor by its own height plus the anchor's
		// height plus a small gap.
		int y = eqPopup.getHeight() + view.getHeight() + AppTools.dpToPx(getActivity(), 10);

		this.eqPopup.showAsDropDown(view, x, -y);
	}

    private void stepPresetByWheel(boolean stepIncreased) {
    	if (stepIncreased) {
    		presetIndex ++;
    	} else {
    		presetIndex --;
    	}
    	// The index wraps, so 15 becomes 0 and -1 becomes 14. presetFreqs must therefore hold at
    	// least 15 entries, or get throws.
    	if (presetIndex >= 15) {
    		presetIndex = 0;
    	} else if (presetIndex < 0) {
    		presetIndex = 14;
    	}
    	ConsoleLogger.info(TAG, "updatePresetFreqTextbyWheel : cur =" + presetIndex);
		curFreq = presetFreqs.get(presetIndex);
		if (isAm) {
			freqText.setText(curFreq + "kHz");
			lastFreq = lastAmFreq = curFreq;
		} else {
			freqText.setText(freqFormat.format(curFreq / 100.0f) + "MHz");
			lastFreq = lastFmFreq = curFreq;
		}
	}

    static void accessSetFavoriteIcon(TunerFragment fragment, boolean flag) {
    	fragment.setFavoriteIcon(flag);
    }

    private void stepFreqByWheel(boolean stepIncreased) {
    	ConsoleLogger.info(TAG, "updateFreqTextbyWheel");
    	if (stepIncreased) {
    		curFreq = curFreq + freqStep;
    	} else {
    		curFreq = curFreq - freqStep;
    	}
    	// Stepping past either band edge wraps to the other edge. Example: FM step 10 from 10800
    	// gives 10810, which becomes 8750.
    	if(curFreq > maxFreq){
    		curFreq = minFreq;
    	}
    	else if(curFreq < minFreq){
    		curFreq = maxFreq;
    	}
    	if (isAm) {
    		freqText.setText(curFreq + "kHz");
    		lastAmFreq = lastFreq = curFreq;
    	} else {
    		freqText.setText(freqFormat.format(curFreq / 100.0f) + "MHz");
    		lastFmFreq = lastFreq = curFreq;
    	}
    	ConsoleLogger.info(TAG, "updateFreqTextbyWheel mCurFreq: " + curFreq );
    }

    /**
     * Sets the step count, the frequency step and the frequency range of the current band.
     */
    private void stopRepeat() {
		if (isAm) {
			// Each step count is the number of grid positions in the band, so one full turn covers
			// it exactly. With 10 kHz steps, (1710 - 530) / 10 + 1 = 119. With 9 kHz steps, (1611
			// - 522) / 9 + 1 = 122.
			stepCount = tunerMode == 10 ? amStepsTuner10 : amStepsOther;
			freqStep = tunerMode == 10 ? defaultStep10 : amStep9;
			minFreq = tunerMode == 10 ? minAmFreq : minAmAlt;
			maxFreq = tunerMode == 10 ? maxAmFreq : maxAmAlt;
		} else {
			// For FM with 5 steps, (10800 - 8750) / 5 + 1 = 411. With 10 steps, 2050 / 10 + 1 =
			// 206.
			stepCount = region == 50 ? fmStepsRegion50 : fmStepsOther;
			freqStep = region == 50 ? defaultStep5 : defaultStep10;
			minFreq = minFmFreq;
			maxFreq = maxFmFreq;
		}
	}

    static void accessDisplayFrequency(TunerFragment fragment, int freq) {
    	fragment.displayFrequency(freq);
    }
    
    final void onWheelTurn(boolean stepIncreased) {
    	if (this.isChannelMode) {
    		stepFreqByWheel(stepIncreased);
    	} else {
    		stepPresetByWheel(stepIncreased);
    	}

	}

    final void toggleRotator() {
		if (mRotateTouchLayout == null) {
			ConsoleLogger.warning(TAG, "ERROR : Rotator is null");
		} else if (mRotateTouchLayout.isShown()) {
			mRotateTouchLayout.setVisibility(View.INVISIBLE);
			mNowPlayingLayout.setBackgroundResource(R.drawable.home_bg_tuner);
		} else {
			mRotateTouchLayout.setVisibility(View.VISIBLE);
			mNowPlayingLayout.setBackgroundDrawable(null);
		}
	}

    private void resizeRotator() {
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		int deviceHeight = dm.heightPixels;
		int deviceDp = AppTools.pxToDp(mActivity, deviceHeight);
		ConsoleLogger.warning(TAG, "deviceDp=" + deviceDp);
		float density = mActivity.getResources().getDisplayMetrics().density;

		// Only screens under 640 dp tall are resized. The rotator becomes a square equal to the
		// height left after the top and bottom bars. Example: a 592 dp screen, with bars of 300 px
		// at density 2 (150 dp), gets a 442 dp rotator.
		if (deviceDp < 640) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rotator.getLayoutParams();
			float vHeight = mActivity.getResources().getDimension(R.dimen.home_toplayout_height);
			float hHeight = mActivity.getResources().getDimension(R.dimen.home_bottomlayout_height);
	
			vHeight += hHeight;
			float rotatorSize = deviceDp - vHeight / density; // computed by total view-heightDp
			params.height = AppTools.dpToPx(mActivity, rotatorSize);
			params.width = params.height;
			rotator.setLayoutParams(params);
		}
	}

    /* Popup */

    final void showPresetListPopup() {
        Resources resource = mActivity.getResources();
        // The popup and its adapter are built once and reused, so presetListAdapter is non-null
        // whenever presetListPopup is.
        if (presetListPopup == null) {
            LayoutInflater layoutInflater = mActivity.getLayoutInflater();
            View popupView = layoutInflater.inflate(R.layout.view_tuner_list, null);

            presetListPopup = new PopupWindow(popupView, resource.getDimensionPixelSize(R.dimen.tuner_presetlist_popup_width)
    				, resource.getDimensionPixelSize(R.dimen.tuner_add_preset_popup_height), true);
    		// Giving the popup a background lets outside touches and the back key dismiss it.
    		presetListPopup.setBackgroundDrawable(new BitmapDrawable());
	
    		presetListView = (ListView) popupView.findViewById(R.id.tunerpresetlist);
            presetListAdapter = new TunerAdapter(mActivity);
            presetListAdapter.setItems(presetList);
            presetListView.setAdapter(presetListAdapter);
    		if (!InitApplication.isSupportDisplayWheel()) {
                ImageButton addPresetCloseBtn = (ImageButton) popupView.findViewById(R.id.btn_tuner_preset_close);
	    		addPresetCloseBtn.setOnClickListener(new PresetSaveClickListener(this));
    		}
            Button mCancelBtn = (Button) popupView.findViewById(R.id.button_cancel);
    		mCancelBtn.setOnClickListener(new PresetCancelClickListener(this));

            Button mSaveBtn = (Button) popupView.findViewById(R.id.button_ok);
    		mSaveBtn.setOnClickListener(new AddPresetConfirmListener(this));

    		presetListView.setOnItemClickListener(new PresetItemClickListener(this));
    	}
    	
        // The warning text is refreshed on every show, because the frequency may have changed
        // since the popup was built.
        presetListAdapter.setWarningText(freqText.getText().toString());
        presetListPopup.showAtLocation(getView(), Gravity.TOP | Gravity.LEFT
				, resource.getDimensionPixelSize(R.dimen.tuner_presetlist_popup_margin_left)
				, resource.getDimensionPixelSize(R.dimen.tuner_add_preset_popup_margin_top));
        // Any earlier selection is cleared each time the list is shown.
        presetListAdapter.setSelectedPosition(-1);
	}

    final void dismissPresetList() {
		// presetListAdapter is created together with the popup, so it is non-null here.
		if (presetListPopup != null) {
			presetListPopup.dismiss();
			presetListAdapter.setSelectedPosition(-1);
		}
	}

    final void notifyPresetChanged() {
		// presetAdapter exists only after showPresetPopup has run once.
		presetAdapter.notifyDataSetChanged();
	}

    final void showPresetPopup() {
		Resources resource = mActivity.getResources();
		if (presetPopup == null) {
			LayoutInflater layoutInflater = mActivity.getLayoutInflater();
			View popupView = layoutInflater.inflate(R.layout.activity_tuner_presests_popup, null);

			presetPopup = new PopupWindow(popupView, resource.getDimensionPixelSize(R.dimen.tuner_presetlist_popup_width)
					, resource.getDimensionPixelSize(R.dimen.tuner_presetlist_popup_height), true);
			presetPopup.setBackgroundDrawable(new BitmapDrawable());

            ListView listView = (ListView) popupView.findViewById(R.id.tuner_preset_list);
            presetAdapter = new PresetListAdapter(this, this.mActivity, R.layout.tuner_preset_list_item);
			listView.setAdapter(presetAdapter);
			listView.setOnItemClickListener(new PresetSelectClickListener(this));
	
			if (!InitApplication.isSupportDisplayWheel()) {
                ImageButton presetCloseBtn = (ImageButton) popupView.findViewById(R.id.btn_tuner_preset_close);
				presetCloseBtn.setOnClickListener(new PresetPopupDismissListener(this));
			}

            Button editBtn = (Button) popupView.findViewById(R.id.tuner_preset_edit);
			editBtn.setOnClickListener(new PresetPopupCancelListener(this));
		}
	
        presetPopup.showAtLocation(getView(), Gravity.TOP | Gravity.LEFT,
                resource.getDimensionPixelSize(R.dimen.tuner_presetlist_popup_margin_left),
                resource.getDimensionPixelSize(R.dimen.tuner_presetlist_popup_margin_top));
	}

    final void dismissPresetPopup() {
		if (presetPopup != null) {
			presetPopup.dismiss();
		}
	}

    final void openPresetList() {
		Intent intent = new Intent();
		intent.putExtra("bIsAm", isAm);
		intent.putExtra("CurrentFreq", curFreq);
		intent.putExtra("Index", presetIndex);
		intent.setClass(getActivity(), TunerPresetListActivity.class);
		startActivity(intent);
		// The preset popup is closed after the list activity has been started.
		dismissPresetPopup();
	}

    final void requestPreset() {
    	// The band is sent as 1 for AM and 0 for FM.
    	int isAmFlag = isAm ? 1 : 0;
    	SendCommandManager.send(CommandType.REQ_PRESET, Integer.valueOf(isAmFlag));
	}

    /**
     * Requests the current frequency, the mono/stereo state and the manual/preset mode,
     * then the presets.
     */
    private void requestTunerStatus() {
    	// Status is requested first and the presets last, in that order.
    	SendCommandManager.send(CommandType.REQ_CUR_FREQ);
    	SendCommandManager.send(CommandType.REQUEST_CURRENT_MO_ST);
    	SendCommandManager.send(CommandType.REQ_TUNER_CUR_MODE_MANUAL_PRESET);

		requestPreset();
	}

    final void updateFavoriteState() {
        // (5.1) Predefined tuner presets check
        if (presetFreqs == null || presetFreqs.size() == 0) {
			return;
		}
		for (int i = 0; i < presetFreqs.size(); i++) {
			// Integer compared with int unboxes, so values are compared, not references. The icon
			// ends filled only when some preset equals curFreq, because the first match returns.
			if (presetFreqs.get(i) == curFreq) {

				this.setFavoriteIcon(true);
				return;
			} else {
				this.setFavoriteIcon(false);
			}
        }
	}

    final void refreshFrequencyDisplay() {
		ConsoleLogger.info(TAG, "update current freqency.");

		// (1) Set the text of frequency
		if (isAm) {
			freqText.setText(curFreq + "kHz");
			lastAmFreq = lastFreq = curFreq;
		} else {
			freqText.setText(freqFormat.format(curFreq / 100.0f) + "MHz");
			lastFmFreq = lastFreq = curFreq;
		}
		
		addPresetButton.setEnabled(true);

		// (2) Get the rotator position
		float newPosition;
		int getPosition = 0;
		// Preset mode positions the handle from savedPosition, not presetIndex.
		if (this.isChannelMode == false) {
			getPosition = savedPosition;
		} else {
			// Integer division gives the wheel slot of the frequency, and an off-grid value is
			// truncated. Example: FM with step 10, 9810 gives (9810 - 8750) / 10 = 106. With 206
			// steps that is 106 * 1.748 - 30, about 155.2 degrees. minFreq and freqStep come from
			// stopRepeat, so until setAmMode has run minFreq is 0.
			getPosition = (curFreq - minFreq) / freqStep;
			updateFavoriteState();
		}
		// (3) Set the change degrees
		newPosition = (getPosition * degreesPerStep) - angleOffset;
		
		// The pivot is the handle's centre. The animation starts from the previously stored angle
		// so that the handle turns on from where it stopped.
		RotateAnimation anim = new RotateAnimation(lastAngle, newPosition,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// An animation does not move the view itself. Without fillAfter the handle would snap back
		// to its layout angle when the animation ends.
		anim.setFillAfter(true);
		this.wheelView.startAnimation(anim);
		// This stores the end angle as the start of the next animation.
		lastAngle = newPosition;
	}

    final void showScanning() {
		freqText.setText(R.string.tuner_scan);
	
		if (isChannelMode) {
			// Adding a preset is blocked only in manual mode while scanning.
			// refreshFrequencyDisplay enables it again.
			addPresetButton.setEnabled(false);
		}
	}

    private void ensureEqPopup() {
		if (eqPopup == null) {
			createEqPopup();
		}
	}

    private void createEqPopup() {
		View popupView = getActivity().getLayoutInflater().inflate(R.layout.eq_popup_layout, null);
		Button eqIconBtn = (Button) popupView.findViewById(R.id.popup_eq_icon);
		eqIconBtn.setOnClickListener(buttonClickListener2);
		Button eqTextBtn = (Button) popupView.findViewById(R.id.popup_eq_tx);
		eqTextBtn.setOnClickListener(buttonClickListener2);

		int width = (int) AppTools.toDimension(getResources(), 1, 208);
		int height = (int) AppTools.toDimension(getResources(), 1, 50);
		eqPopup = new AutoDismissPopup(popupView, getActivity(), width, height, true);
		eqPopup.setBackgroundDrawable(new BitmapDrawable());
	}

    /**
     * Starts repeating {@link TuningDownTask} every 200 ms.
     */
    final void startScanTimer(){
		isScanning = true;

		presetTimerTask = new TuningDownTask(this);
		presetTimer = new Timer();
		presetTimer.schedule(presetTimerTask, 0L, 200L);
	}

    /**
     * Set mode to as AM mode when newIsAm is true, else FM mode.
     *
     * @param newIsAm Value set according to the mode checked by user.
     * @param init When false, the tuner status is requested again.
     */
    public void setAmMode(boolean newIsAm, boolean init) {
		ConsoleLogger.info(TAG, "onTunerFMAMToggle");
		this.isAm = newIsAm;
		
		// isAm is stored even before the views exist, but the early return also skips stopRepeat.
		// The band range is then not recomputed until this is called again once the views exist.
		if (this.fmAmText == null) {
			return;
		}
		
		if (isAm) {
			fmAmText.setText(R.string.am);
			monoStereoText.setEnabled(false);
			monoStereoText.setText(R.string.tuner_mono);
			freqUnit = "KHz";
		} else {
			fmAmText.setText(R.string.fm);
			monoStereoText.setEnabled(true);
			freqUnit = "MHz";
		}
		
		if(init == false){
			requestTunerStatus();
		}
		
		// This runs last so that stepCount, freqStep and the range match the band just chosen.
		stopRepeat();
	}
    
	@Override
	public void updatePlayback() {
		ensurePopup();
		
		// The volume popup is opened only if it is not already showing.
		if (volumePopup != null && !volumePopup.isShowing()) {
            DeviceInfo deviceInfo = InitApplication.getDevice();
			// With no connected device, the local music stream volume is shown. Otherwise the
			// device is asked for its volume and mute state.
			if (deviceInfo == null || !deviceInfo.connected) {
                int v = AppTools.getAudioManager().getStreamVolume(
                        AudioManager.STREAM_MUSIC);
				volumeValueText.setText(Integer.toString(v));
			} else {
				SendCommandManager.send(CommandType.REQ_CUR_VOLUME);
				SendCommandManager.send(CommandType.REQ_CUR_MUTE);
			}
			
			int x = 0;
			int y = AppTools.dpToPx(getActivity(), 116);
			volumePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y);
		}
	}
	
	@Override
	public void onPlaybackReady() {
	}
	
	@Override
	public void onPopupHidden() {
		if (eqPopup != null && eqPopup.isShowing()) {
			eqPopup.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// (1) Initialize the fragment and other components
        ConsoleLogger.debug(TAG, "onCreate()");
		super.onCreate(savedInstanceState);

        mActivity = getActivity();

		// Both settings are read once per creation and select the FM and AM grids in stopRepeat.
		region = InitApplication.getDeviceSetting();
		tunerMode = InitApplication.getDeviceLevel();
		presetList = new ArrayList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// (2) Initialize the layout and components
        ConsoleLogger.debug(TAG, "onCreateView()");

        View layout = inflater.inflate(R.layout.tuner_fragment_layout, null);
		this.initViews(layout);

		return layout;
	}

	@Override
	public void onDestroy() {
        ConsoleLogger.debug(TAG, "onDestroy()");
		super.onDestroy();

        if (volumePopup != null && volumePopup.isShowing()) {
			volumePopup.dismiss();
		}
        if (eqPopup != null && eqPopup.isShowing()) {
			eqPopup.dismiss();
		}
        if (presetPopup != null && presetPopup.isShowing()) {
			presetPopup.dismiss();
		}
        if (presetListPopup != null && presetListPopup.isShowing()) {
			presetListPopup.dismiss();
		}

		// This cancels any tuning timer so that its thread does not keep running after the
		// fragment is gone.
		this.stopPolling();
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
		
        SendCommandManager.send(CommandType.REQUEST_TUNER_ALL_STATUS);
		// preload,get preset list.
		requestPreset();

		// The saved frequency and preset slot are restored before redrawing, so the display and
		// handle match the stored state.
		curFreq = InitApplication.getTunerFreq();
		savedPosition = InitApplication.getTunerPresetIndex();

		refreshFrequencyDisplay();

		// This counter is reset on every resume, after the status request has been sent.
		mREQuestTunerAllStatus_Received = 0;
		ConsoleLogger.info(TAG, "onResume mREQuestTunerAllStatus_Received:" + mREQuestTunerAllStatus_Received);
	}

	@Override
	public void onStart() {
        ConsoleLogger.debug(TAG, "onStart()");
		super.onStart();

        // These action strings must match the senders' actions exactly, or the receiver never
        // fires.
        IntentFilter intentFilter = new IntentFilter("com.intent.action.CURRENT_FREQ_ACTION");
        intentFilter.addAction("com.intent.action.CURRENT_MO_ST_ACTION");
        intentFilter.addAction("com.intent.action.CURRENT_TUNER_MODE_MANUAL_PRESET_ACTION");
        intentFilter.addAction("com.intent.action.PRESET_FREQ_ACTION");
        intentFilter.addAction("com.intent.action.TUNER_FREQ_TUNING_ACTION");
        intentFilter.addAction("com.intent.action.CURRENT_TUNER_STATUS");
        intentFilter.addAction("com.intent.action.SWITCH_SOURCE_ACTION");
        getActivity().registerReceiver(tunerInfoReceiver, intentFilter);
	}

	@Override
	public void onStop() {
        ConsoleLogger.debug(TAG, "onStop()");
		super.onStop();

        // The receiver is registered in onStart. unregisterReceiver throws if it is not
        // registered, so the exception is logged instead of crashing teardown.
        try {
        	getActivity().unregisterReceiver(tunerInfoReceiver);
        } catch (Exception e) {
        	ConsoleLogger.warning(TAG, "mTunerInfoReceiver exception: " + e);
        }
	}

}
