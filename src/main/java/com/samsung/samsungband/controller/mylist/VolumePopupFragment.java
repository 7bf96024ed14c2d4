/*
 * Base fragment that builds and runs the volume popup and reflects volume and mute state in its
 * controls. The popup is inflated lazily and its views are wired to the click, long-click and
 * touch listener objects held here. Holding minus or plus starts a timer task every 100 ms, and
 * handleMessage steps the local volume in the current direction on message 20. A receiver
 * registered from onStart to onStop applies volume and mute broadcasts. onAttach requires the host
 * activity to implement EditModeListener and SongListCallback.
 */
package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.AutoDismissPopup;

import java.util.Timer;
import java.util.TimerTask;

public abstract class VolumePopupFragment extends BaseMylistFragment implements Handler.Callback {
	/**
	 * Also used as the log tag by the listener and receiver classes that take this fragment.
	 */
	final String logTag = VolumePopupFragment.class.getSimpleName();
	/**
	 * repeatTask and repeatTimer are set together in startRepeat and cleared together in
	 * stopRepeat; a non-null task means a repeat is running.
	 */
	private TimerTask repeatTask;
	private Timer repeatTimer;
	protected View rootView;
	protected FrameLayout muteFrame, minusFrame, plusFrame;
	protected ImageButton muteButton, minusButton, plusButton;
	protected TextView volumeValueText;
	protected LinearLayout volumePopupLayout;
	protected AutoDismissPopup volumePopup;
	/**
	 * Static, so it is shared by every instance; the mute click, changeVolume and the volume
	 * receiver write it.
	 */
	protected static int currentVolume;
	protected Handler handler;
	/**
	 * Local mute state: the mute button toggles it, mute broadcasts set it, changeVolume clears
	 * it, and onDestroy unmutes the stream when it is still set.
	 */
	protected boolean muted = false;

	/**
	 * Set by the long-click listener. increasing picks the direction for handleMessage, and
	 * longPressing tells the touch listener to stop the repeat on release.
	 */
	protected boolean longPressing = false;
	protected boolean increasing = false;

	public VolumePopupFragment() {

	}

	protected View.OnClickListener clickListener = new RotatorClickListener(this);
	/**
	 * Set from the host activity in onAttach.
	 */
	private EditModeListener rotatorListener;

	/**
	 * findViewById searches v and its children. A shown rotator is hidden after a
	 * REQ_NOW_PLAYING_TIME_REPEAT request; a hidden one is shown after REQ_NOW_PLAYING_TIME_ONCE.
	 * Edit mode then follows the new state: a visible rotator ends hidden and reports false.
	 */
	protected void onRotatorClick(View v) {
		View rotator = (View) v.findViewById(R.id.audio_playing_rotator);
		if (rotator != null) {
			if (rotator.isShown()) {
				SendCommandManager.send(CommandType.REQ_NOW_PLAYING_TIME_REPEAT);
				rotator.setVisibility(View.INVISIBLE);
			} else {
				SendCommandManager.send(CommandType.REQ_NOW_PLAYING_TIME_ONCE);
				rotator.setVisibility(View.VISIBLE);
			}

			rotatorListener.setEditMode(rotator.isShown());
		} else {
			ConsoleLogger.warning(logTag, "ERROR : Rotator is null");
		}
	}

	protected abstract void updatePlayback();

	/**
	 * Created with the fragment, so they exist before createPopup wires them to the views.
	 */
	private View.OnClickListener buttonClickListener = new VolumeButtonClickListener(this);
	private View.OnLongClickListener longClickListener = new VolumeLongClickListener(this);
	private View.OnTouchListener touchListener = new VolumeTouchListener(this);

	/**
	 * Creates the volume pop-up.
	 */
	private void createPopup() {
		final View layout = getActivity().getLayoutInflater().inflate(R.layout.volume_popup_layout, null);

		volumePopupLayout = (LinearLayout) layout.findViewById(R.id.ll_voulme_popup);
		// Frames and buttons share these listener instances, and the listeners switch on view id.
		// A view whose id they do not handle only restarts the popup's timer.
		volumePopupLayout.setOnLongClickListener(longClickListener);
		volumePopupLayout.setOnClickListener(buttonClickListener);
		volumePopupLayout.setOnTouchListener(touchListener);

		muteFrame = (FrameLayout) layout.findViewById(R.id.volume_popup_framemute);
		muteFrame.setOnClickListener(buttonClickListener);

		muteButton = (ImageButton) layout.findViewById(R.id.volume_popup_mute);
		muteButton.setOnClickListener(buttonClickListener);

		minusFrame = (FrameLayout) layout.findViewById(R.id.volume_popup_frameminus);
		minusFrame.setOnClickListener(buttonClickListener);
		minusFrame.setOnLongClickListener(longClickListener);
		minusFrame.setOnTouchListener(touchListener);

		minusButton = (ImageButton) layout.findViewById(R.id.volume_popup_minus);
		minusButton.setOnClickListener(buttonClickListener);
		minusButton.setOnTouchListener(touchListener);
		minusButton.setOnLongClickListener(longClickListener);

		plusFrame = (FrameLayout) layout.findViewById(R.id.volume_popup_frameplus);
		plusFrame.setOnClickListener(buttonClickListener);
		plusFrame.setOnTouchListener(touchListener);
		plusFrame.setOnLongClickListener(longClickListener);

		plusButton = (ImageButton) layout.findViewById(R.id.volume_popup_plus);
		plusButton.setOnClickListener(buttonClickListener);
		plusButton.setOnLongClickListener(longClickListener);
		plusButton.setOnTouchListener(touchListener);

		volumeValueText = (TextView) layout.findViewById(R.id.volume_popup_value);
		volumePopup = new AutoDismissPopup(layout, getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT, true);
		volumePopup.setBackgroundDrawable(new ColorDrawable());
	}

	/**
	 * The null check keeps a second long press from stacking another timer. The task runs at once
	 * and then every 100 ms, so a one-second hold gives about 11 runs.
	 */
	private void startRepeat() {
		if (repeatTask == null) {
			repeatTask = new VolumeLongPressTask(this);
			repeatTimer = new Timer();
			repeatTimer.schedule(repeatTask, 0, 100);
		}
	}

	/**
	 * Both are cancelled and nulled so that startRepeat can run again; calling this when nothing
	 * is running does nothing.
	 */
	private void stopRepeat() {
		if (repeatTimer != null) {
			repeatTimer.cancel();
			repeatTimer = null;
		}

		if (repeatTask != null) {
			repeatTask.cancel();
			repeatTask = null;
		}
	}

	/**
	 * Static helpers that let the listener classes start and stop the private repeat.
	 */
	static void startRepeatFor(VolumePopupFragment fragment) {
		fragment.startRepeat();
	}

	static void stopRepeatFor(VolumePopupFragment fragment) {
		fragment.stopRepeat();
	}

	protected SongListCallback homeBgListener;

	private BroadcastReceiver volumeReceiver = new VolumeStateReceiver(this);

	abstract void onPopupHidden();

	/**
	 * Does nothing until the popup views exist. At 0 or at the maximum the matching button is
	 * disabled and any repeat stops. For example, level 15 with maximum 15 disables plus and shows
	 * "15". The -1 defaults from the receiver also match each other and disable plus.
	 */
	public void updateVolumeLevel(int curVolumeLevel, int maxVolume) {
		if (minusButton != null && plusButton != null && volumeValueText != null) {
			if (curVolumeLevel == 0) {
				minusButton.setEnabled(false);
				stopRepeat();
			} else {
				minusButton.setEnabled(true);
			}

			if (curVolumeLevel == maxVolume) {
				plusButton.setEnabled(false);
				stopRepeat();
			} else {
				plusButton.setEnabled(true);
			}

			volumeValueText.setText(Integer.toString(curVolumeLevel));
		}
	}

	public void updateMuteIcon(boolean muted) {
		if (muteButton != null) {
			if (muted) {
				muteButton.setImageResource(R.drawable.home_popup_vol_ic_mute_nor);
			} else {
				muteButton.setImageResource(R.drawable.btn_volume_popu_mute);
			}
		}
	}

	public void dismissPopup() {
		if (volumePopup != null && volumePopup.isShowing()) {
			volumePopup.dismiss();
		}
	}

	/**
	 * Steps the music stream one notch and unmutes it. It then reads back the resulting level and
	 * maximum for InitApplication and the controls.
	 */
	protected void changeVolume(boolean increasing) {
		if (increasing) {
			AppTools.getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 8);
		} else {
			AppTools.getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 8);
		}

		AppTools.getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
		this.muted = false;
		updateMuteIcon(muted);

		// The level is read back rather than computed, so the display shows the value the system
		// actually holds at the ends of its range.
		currentVolume = AppTools.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
		InitApplication.setMobileVolume(currentVolume);
		int maxVolume = AppTools.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		updateVolumeLevel(currentVolume, maxVolume);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			ConsoleLogger.info(logTag, "handle Message UPDATE_LOCAL_VOLUME ");
			changeVolume(increasing);
			break;
		}
		return true;
	}

	/**
	 * The popup is built on first need and reused while this fragment lives.
	 */
	protected void ensurePopup() {
		if (volumePopup == null) {
			createPopup();
		}
	}

	public abstract void onPlaybackReady();

	@Override
	public void onAttach(Activity activity) {
		ConsoleLogger.debug(logTag, "onAttach()");
		super.onAttach(activity);

		try {
			rotatorListener = (EditModeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement RotatorClickListener");
		}

		try {
			homeBgListener = (SongListCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement UpdateHomeBgListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ConsoleLogger.debug(logTag, "onCreate()");

		super.onCreate(savedInstanceState);

		// Handler(Callback) binds to the looper of the thread running onCreate, so handleMessage
		// runs on that thread.
		handler = new Handler(this);
	}

	@Override
	public void onDestroy() {
		ConsoleLogger.debug(logTag, "onDestroy()");

		super.onDestroy();
		// A local mute set here is undone when the fragment is destroyed with the Mobile source
		// and no device. This keeps the stream from staying muted after the screen is gone.
		String source = InitApplication.getConnectedSource();
		if (muted && source != null && source.equals("Mobile") && InitApplication.getDevice() == null) {
			AppTools.getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
	}

	@Override
	public void onResume() {
		ConsoleLogger.debug(logTag, "onResume()");

		super.onResume();
	}

	@Override
	public void onStart() {
		ConsoleLogger.debug(logTag, "onStart()");

		super.onStart();
		// Registered in onStart and unregistered in onStop, so broadcasts update the controls only
		// while the fragment is started.
		IntentFilter volumeFilter = new IntentFilter("com.samsung.samsungband.intent.action.CUR_VOLUME_LEVEL_ACTION");
		volumeFilter.addAction("com.samsung.samsungband.intent.action.CUR_MUTE_MODE_ACTION");
		this.getActivity().registerReceiver(volumeReceiver, volumeFilter);
	}

	@Override
	public void onStop() {
		ConsoleLogger.debug(logTag, "onStop()");

		super.onStop();
		final Activity activity = getActivity();

		// Without an activity the unregister is skipped and a warning is logged instead.
		if (activity != null) {
			this.getActivity().unregisterReceiver(volumeReceiver);
		} else {
			ConsoleLogger.warning(logTag, "Error >>>>> onStop(): this.getActivity() return null.");
		}
	}
}
