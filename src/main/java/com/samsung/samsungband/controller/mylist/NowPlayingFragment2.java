/*
 * Drives the now-playing screen: the track title and artist, elapsed time and progress, the
 * play/pause, previous, next, repeat/EQ and volume controls, and a rotating wheel that shows album
 * art or a per-source image. It reacts to player callbacks, media-button results, broadcast
 * receivers and handler messages, and on each one rereads the shared AudioPlayManager and
 * AudioListManager singletons and the InitApplication source state to refresh its views.
 * sourceType, which sourceInit sets from the connected source, decides whether time comes from a
 * local one-second timer (Mobile) or from device requests (any other source). Most methods
 * dereference sourceType, so onResume and onPlaybackReady call sourceInit before any other
 * refresh. The screen has two modes, home mode (wheel visible) and now-playing mode (time layout
 * visible), and a click on the rotator switches between them.
 */
package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.samsungband.R;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.audio.PlaybackListener;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.controller.MediaButtonReceiver;
import com.samsung.samsungband.controller.ResultCallback;
import com.samsung.samsungband.controller.StateCallback;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.view.AutoDismissPopup;
import com.samsung.samsungband.view.ScrollTextView;
import com.samsung.samsungband.widget.SamsungbandWidget;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NowPlayingFragment2 extends VolumePopupFragment implements
		PlaybackListener, StateCallback, ResultCallback,
		PlaylistChangeListener {

	/**
	 * Connected source name, such as "Mobile", "CD" or "USB". It is null until sourceInit runs,
	 * and many methods call equals on it without a null check.
	 */
	String sourceType;

	private View rootView3;

	// background
	private View wheelRotateLayout;
	private ImageView wheelFrame;
	ImageView rotateFrameHandler;
	private ImageView albumCover;
	// time
	View timeLayout;

	ImageButton prevButton;
	ImageButton nextButton;
	private ImageButton playPauseButton;
	private ImageButton repeatEqButton;
	ImageButton songListButton;
	private ImageButton volumeButton;
	ScrollTextView titleText;
	TextView artistText;
	private TextView playingTimeText;
	private TextView durationText;
	private ProgressBar progressBar;
	private ProgressBar loadingBar;

	// progress
	private Timer progressTimer;
	private TimerTask progressTask;
	private final int statusPaused = 2;

	// option.
	AutoDismissPopup optionPopup;
	Button repeatIconButton;
	Button repeatTextButton;
	Button eqIconButton;
	Button eqTextButton;
	private PopupAudioPlayingList popupAudioPlayingList;
	final String logTag2 = NowPlayingFragment2.class.getSimpleName();

	/**
	 * Millisecond units used by formatTime to split a position into hours, minutes and seconds.
	 */
	final private int fullCircleDegrees = 360;
	final private int millisPerSecond = 1000;
	final private int millisPerMinute = millisPerSecond * 60;
	final private int millisPerHour = millisPerMinute * 60;
	final private int swipeThreshold = 200;

	// gesture relative
	PointF touchPoint;
	PointF lastTouchPoint;
	PointF dialCenter;
	PointF topPoint;
	final private int swipeDistance = 20;

	final private float fullScale = 1.0f;
	final private float backgroundScale = 0.73f;

	boolean touchingRing = false;

	boolean touchingInner = false;

	float dialRadius;

	/**
	 * Shared singletons, assigned again in initManagers. The play status, current audio and
	 * playlist size are read from them on each refresh and are not cached here.
	 */
	AudioPlayManager playerController = AudioPlayManager.getInstance();

	AudioListManager audioDataManager = AudioListManager.getInstance();

	MylistCallback showSongListListener;

	/**
	 * Angle in degrees at which the last wheel animation ended. rotateWheelToTrack starts its next
	 * animation from this value so the wheel turns on from where it stopped and does not jump.
	 */
	float currentRotation = 0;
	float innerStartAngle = 0;

	/**
	 * Degrees of wheel arc given to each playlist entry. It is recomputed only when the playlist
	 * is non-empty, so an empty list keeps the previous value (0 at first).
	 */
	float degreesPerItem = 0;
	int itemCount = 0;
	float angleOffset = 30f;
	/**
	 * Set to true by onCreateView and onPlaybackReady. The load-finish message clears it, so the
	 * wheel jumps to the current track only once per load, and later turns come from
	 * onPlayStarted.
	 */
	private boolean isFirstLoad = true;
	private View rotator;
	private View rotatorContainer;
	private static DisplayImageOptions albumImageOptions;
	private TimerTask timeTask = null;
	private Timer timeTimer = null;

	boolean autoAdvanceFlag = false;

	boolean defaultVisibleFlag = true;

	/**
	 * Tracks whether nowPlayingTimeReceiver is registered, so that sourceInit and onDestroy
	 * unregister it only when it is. Unregistering a receiver that is not registered makes Android
	 * throw.
	 */
	private boolean receiverRegistered = false;

	/**
	 * Playlist index the wheel points at. A negative index from the player is clamped to 0 before
	 * use.
	 */
	int currentIndex = -1;

	boolean trackChanged = false;

	static {
		// Builds the shared image-loader options once, when the class loads. Loading, empty-URI
		// and failure states all use the same default drawable, chosen by device type, and the
		// image is drawn as a circle with a zero-width border. updateAlbumOptions rebuilds these
		// options when the device type may have changed.
		int defaultResId;
		if (InitApplication.isHeadsetOrSoundbar()) {
			defaultResId = R.drawable.sound_home_wheel_img_default;
		} else {
			defaultResId = R.drawable.home_bg_mobile;
		}
		albumImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new CircleBitmapDisplayer(Integer.valueOf(0), 0.0F)).build();
	}

	/**
	 * Last position passed to updatePlaybackPosition, in milliseconds.
	 */
	int playPosition = 0;

	private View.OnLayoutChangeListener titleLayoutListener;

	/**
	 * Changes the title only when the text differs, so repeated refreshes with the same string do
	 * not reset the scrolling title. The layout listener is attached before setText, so it is in
	 * place for the relayout that the new text causes.
	 */
	private void setTitleFromResource(int textResId) {
		if (!titleText.getText().toString()
				.equals(getResources().getString(textResId))) {
			titleText.addOnLayoutChangeListener(titleLayoutListener);
			titleText.setText(textResId);
		}
	}

	/**
	 * The receiver and listener objects take this fragment as their argument and call back into
	 * it. They are created with the fragment, before any view exists, so their callbacks depend on
	 * bindViews having run.
	 */
	private BroadcastReceiver switchSourceReceiver = new SourceSwitchReceiver2(
			this);

	/**
	 * The same touch and long-click listeners serve both prevButton and nextButton, alongside the
	 * normal click listener set in bindViews.
	 */
	private View.OnTouchListener prevNextTouchListener = new FastForwardTouchListener(
			this);

	private View.OnLongClickListener prevNextLongClickListener = new FastForwardLongClickListener(
			this);

	private View.OnTouchListener rotateTouchListener = new RotaryTouchListener(
			this);

	private View.OnClickListener clickListener3 = new PlaybackClickListener2(this);
	private View.OnTouchListener popupTouchListener2 = new PopupTouchListener(
			this);
	private BroadcastReceiver nowPlayingTimeReceiver = new NowPlayingTimeReceiver(
			this);

	/**
	 * Looks up every view in the inflated layout and attaches its listeners. onCreateView calls it
	 * before anything else touches the view fields, and the null checks in the update helpers
	 * cover calls made before it runs.
	 */
	private void bindViews(View v) {
		songListButton = (ImageButton) v
				.findViewById(R.id.audio_playing_show_song_list_ic);
		songListButton.setOnClickListener(clickListener3);

		rotatorContainer = v
				.findViewById(R.id.audio_playing_rotator_container);
		// clickListener comes from the superclass and leads to onRotatorClick. It is removed again
		// below when the device shows no wheel, so the mode toggle is then unavailable.
		rotatorContainer.setOnClickListener(clickListener);

		rotator = v.findViewById(R.id.audio_playing_rotator);

		rootView = v.findViewById(R.id.now_playing_layout);

		wheelRotateLayout = v.findViewById(R.id.wheel_rotate_layout);

		rotateFrameHandler = (ImageView) v
				.findViewById(R.id.rotate_frame_handler);
		rotateFrameHandler.setOnTouchListener(rotateTouchListener);

		wheelFrame = (ImageView) v.findViewById(R.id.rotate_wheel_frame);

		albumCover = (ImageView) v.findViewById(R.id.rotate_frame_source_cover);

		// When the device shows no wheel, the wheel layout stays in place but is hidden. Message
		// 10 then asks handleMessage to switch to now-playing mode if the activity reports the
		// now-playing tab as selected.
		if (InitApplication.isSupportDisplayWheel()) {
			AppTools.changeRelativeLayoutParameters(rotator, getActivity());
		}

		if (InitApplication.isSupportDisplayWheel()) {
			wheelRotateLayout.setVisibility(View.VISIBLE);
		} else {
			wheelRotateLayout.setVisibility(View.INVISIBLE);

			if (handler != null) {
				handler.sendEmptyMessage(10);
				rotatorContainer.setOnClickListener(null);
			}
		}

		titleText = (ScrollTextView) v.findViewById(R.id.audio_playing_title);

		artistText = (TextView) v.findViewById(R.id.audio_playing_artist);

		timeLayout = v.findViewById(R.id.audio_playing_time_layout);
		playingTimeText = (TextView) v.findViewById(R.id.audio_playing_time);

		durationText = (TextView) v.findViewById(R.id.audio_playing_duration);

		progressBar = (ProgressBar) v.findViewById(R.id.audio_playing_progress);

		prevButton = (ImageButton) v.findViewById(R.id.audio_playing_play_pre);
		prevButton.setOnTouchListener(prevNextTouchListener);
		prevButton.setOnLongClickListener(prevNextLongClickListener);
		prevButton.setOnClickListener(clickListener3);

		nextButton = (ImageButton) v.findViewById(R.id.audio_playing_play_next);
		nextButton.setOnTouchListener(prevNextTouchListener);
		nextButton.setOnLongClickListener(prevNextLongClickListener);
		nextButton.setOnClickListener(clickListener3);

		playPauseButton = (ImageButton) v
				.findViewById(R.id.audio_playing_play_pause);
		playPauseButton.setOnClickListener(clickListener3);

		repeatEqButton = (ImageButton) v
				.findViewById(R.id.audio_playing_repeat_eq_toggle);
		repeatEqButton.setOnClickListener(clickListener3);

		volumeButton = (ImageButton) v.findViewById(R.id.audio_playing_volume);
		volumeButton.setOnClickListener(clickListener3);

		titleLayoutListener = new LayoutChangeListener(this);

		titleText.setOnClickListener(new ActionClickListener(this));

		loadingBar = (ProgressBar) v.findViewById(R.id.audio_playing_loading);

	}

	/**
	 * Animates the wheel so the current track sits at a fixed offset. Example: 12 tracks give
	 * 360/12 = 30 degrees each, and playing index 3 gives 3*30 - 30 = 60 degrees. The animation
	 * runs from currentRotation to 60 around the view's centre.
	 */
	private void rotateWheelToTrack() {
		itemCount = playerController.getPlaylistSize();
		if (itemCount != 0) {
			degreesPerItem = 360f / itemCount;
		}
		currentIndex = playerController.getPlayingIndex();

		if (currentIndex < 0)
			currentIndex = 0;

		float trackStartAngle = currentIndex * degreesPerItem - angleOffset;
		RotateAnimation rotateAnim = new RotateAnimation(currentRotation,
				trackStartAngle, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// setFillAfter keeps the rotated frame after the animation ends. Without it the handler
		// would snap back to its layout angle.
		rotateAnim.setFillAfter(true);
		rotateFrameHandler.startAnimation(rotateAnim);

		currentRotation = trackStartAngle;
	}

	/**
	 * Sets the play icon. With a headset or sound bar only the "Mobile" and "USB" sources change
	 * the drawable, so any other source keeps whatever icon it had. Other devices always get the
	 * default play icon.
	 */
	private void showPlayButton() {
		if (playPauseButton == null) {

		} else {
			if (InitApplication.isHeadsetOrSoundbar()) {
				if (InitApplication.getConnectedSource()
						.equals("Mobile")) {
					playPauseButton
							.setBackgroundResource(R.drawable.sat_now_playing_play);
				} else if (InitApplication.getConnectedSource().equals(
						"USB")) {
					playPauseButton
							.setBackgroundResource(R.drawable.sat_btn_aux_nowplaying_play);
				}
			} else {
				playPauseButton.setBackgroundResource(R.drawable.now_playing_play);
			}
		}
	}

	private void showPauseButton() {
		if (playPauseButton == null) {

		} else {
			if (InitApplication.isHeadsetOrSoundbar()) {
				if (InitApplication.getConnectedSource()
						.equals("Mobile")) {
					playPauseButton
							.setBackgroundResource(R.drawable.sat_now_playing_pause);
				} else if (InitApplication.getConnectedSource().equals(
						"USB")) {
					playPauseButton
							.setBackgroundResource(R.drawable.sat_btn_aux_nowplaying_pause);
				}
			} else {
				playPauseButton.setBackgroundResource(R.drawable.now_playing_pause);
			}
		}
	}

	private void dimPlayPauseButton() {
		if (playPauseButton == null) {
			ConsoleLogger.debug(logTag2, "dimPlayPauseBtn(), 111, null");
		} else {
			ConsoleLogger.debug(logTag2, "dimPlayPauseBtn(), 222, null");
			playPauseButton.setEnabled(false);
		}
	}

	/**
	 * Updates the previous/next drawables for the headset or sound bar, then sets their enabled
	 * state. On Mobile or USB sources they are enabled only when the source's audio list is
	 * non-empty. On any other source they are enabled only when the no-file tip is empty.
	 */
	final void updatePreNextButtons() {
		if (prevButton == null || nextButton == null) {

		} else {
			if (InitApplication.isHeadsetOrSoundbar()) {
				if (InitApplication.getConnectedSource().equals(
						"Mobile")) {
					prevButton
							.setBackgroundResource(R.drawable.sat_home_play_back);
					nextButton
							.setBackgroundResource(R.drawable.sat_home_play_next);
				} else if (InitApplication.getConnectedSource().equals(
						"USB")) {
					prevButton
							.setBackgroundResource(R.drawable.sat_btn_aux_nowplaying_prev);
					nextButton
							.setBackgroundResource(R.drawable.sat_btn_aux_nowplaying_next);
				}
			}

			if (InitApplication.isMobileOrUsbSource()) {
				List<AudioItem> list = audioDataManager
						.getAudiosByType(sourceType);
				if (list == null || list.isEmpty()) {
					ConsoleLogger.debug(logTag2,
							"updatePreNextBtn(), 111, enable fase.");
					prevButton.setEnabled(false);
					nextButton.setEnabled(false);
				} else {
					ConsoleLogger.debug(logTag2,
							"updatePreNextBtn(), 222, enable true");
					prevButton.setEnabled(true);
					nextButton.setEnabled(true);
				}
			} else {
				// equals is called on the tip without a null check here, while updateLoadingState
				// checks it for null first.
				if (audioDataManager.getNoFileTip().equals("")) {
					ConsoleLogger.debug(logTag2,
							"updatePreNextBtn(), 333, enable true");
					prevButton.setEnabled(true);
					nextButton.setEnabled(true);
				} else {
					ConsoleLogger.debug(logTag2,
							"updatePreNextBtn(), 444, enable false");
					prevButton.setEnabled(false);
					nextButton.setEnabled(false);
				}
			}
		}
	}

	private void dimPreNextButtons() {
		if (prevButton == null || nextButton == null) {
			ConsoleLogger.debug(logTag2, "dimPreNextBtn(), 111, null");
		} else {
			ConsoleLogger.debug(logTag2, "dimPreNextBtn(), 222, enalbe false");
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
		}

	}

	/**
	 * Home mode: the wheel is shown and the time row hidden. With a headset or sound bar on the
	 * Mobile source, the album URI becomes a dimmed (0.3) background. Other sources hide the wheel
	 * frame and stop its animation. Devices that are not a headset or sound bar get the default
	 * background.
	 */
	final void setHomeModeView2() {
		wheelRotateLayout.setVisibility(View.VISIBLE);
		timeLayout.setVisibility(View.INVISIBLE);

		if (InitApplication.isHeadsetOrSoundbar()) {
			if (sourceType.equals("Mobile")) {
				wheelFrame.setVisibility(View.VISIBLE);
				rotateFrameHandler.setVisibility(View.VISIBLE);

				AudioItem audio = playerController.getCurrentAudio();
				String path = null;
				if (audio != null && audio.getUri() != null) {
					path = audio.getUri().toString();
				} else {
					ConsoleLogger
							.debug(logTag2,
									"setHomeModeView():: current audio is null. >>>> 000 >>>>");
				}

				if (path == null || path.equals("")) {
					ConsoleLogger.debug(logTag2,
							"setHomeModeView():: bmp is null. >>>> 222 >>>>");

				} else {

					ConsoleLogger.debug(logTag2,
							"setHomeModeView():: bmp is not null. >>>> 111 >>>>");
					// homeBgListener is used here without the null check that
					// setFullScreenBackground makes.
					homeBgListener.showBackground(path, 0.3f);
				}
			} else {
				wheelFrame.setVisibility(View.GONE);

				rotateFrameHandler.clearAnimation();
				rotateFrameHandler.setVisibility(View.GONE);
			}

			rootView.setBackgroundDrawable(null);
		} else {
			rootView.setBackgroundDrawable(null);
			homeBgListener.showDefaultBackground();
		}
	}

	/**
	 * Shows the playlist popup anchored to the title and registers this fragment for playlist
	 * changes. releaseGestures undoes both.
	 */
	final void bindGestures() {
		popupAudioPlayingList.show(getView(), titleText);
		popupAudioPlayingList.registerPlaylistChangeListener(this);
	}

	private void updateVolumeButton() {
		if (volumeButton == null) {
			return;
		}
		if (InitApplication.isHeadsetOrSoundbar()) {
			if (InitApplication.getConnectedSource().equals(
					"Mobile")) {
				volumeButton.setBackgroundResource(R.drawable.sat_home_btn_volume);
			} else if (InitApplication.getConnectedSource().equals(
					"USB")) {
				volumeButton
						.setBackgroundResource(R.drawable.sat_aux_home_btn_volume);
			}
		}
	}

	// Signed angle in degrees from p1 to p2 around center.
	final double getAngleBetween(PointF p1, PointF center, PointF p2) {
		PointF vec1 = new PointF(p1.x - center.x, p1.y - center.y);
		PointF vec2 = new PointF(p2.x - center.x, p2.y - center.y);
		float cross = vec1.x * vec2.y - vec1.y * vec2.x;
		float dot = vec1.x * vec2.x + vec1.y * vec2.y;
		// Example: with the centre at (0,0), p1 at (1,0) and p2 at (0,1), the cross product is 1
		// and the dot product is 0. atan2(1, 0) gives 90 degrees. Because the screen y axis points
		// down, a positive result is a clockwise turn on screen.
		return Math.toDegrees(Math.atan2(cross, dot));
	}

	/**
	 * Example: 3,725,000 ms gives 1 hour, then (3,725,000 - 3,600,000) / 60,000 = 2 minutes, then
	 * 125,000 - 120,000 = 5,000 ms = 5 seconds, shown as "01:02:05". Integer division drops the
	 * leftover milliseconds.
	 */
	private String formatTime(int timeInMs) {
		int hours = timeInMs / millisPerHour;
		int minutes = (timeInMs - millisPerHour * hours) / millisPerMinute;
		int seconds = (timeInMs - millisPerHour * hours - millisPerMinute
				* minutes)
				/ millisPerSecond;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * Same shape as updatePreNextButtons. On Mobile or USB sources the toggle needs a non-empty
	 * player playlist. On any other source it needs a current audio.
	 */
	final void updateRepeatEqButton() {
		if (repeatEqButton == null) {

		} else {
			if (InitApplication.isHeadsetOrSoundbar()) {
				if (InitApplication.getConnectedSource().equals(
						"Mobile")) {
					repeatEqButton
							.setBackgroundResource(R.drawable.sat_btn_nowplaying_repeat_eq_toggle);
				} else if (InitApplication.getConnectedSource().equals(
						"USB")) {
					repeatEqButton
							.setBackgroundResource(R.drawable.sat_btn_aux_nowplaying_repeat_eq_toggle);
				}
			}

			if (InitApplication.isMobileOrUsbSource()) {
				if (playerController.getPlaylistSize() == 0) {
					repeatEqButton.setEnabled(false);
				} else {
					repeatEqButton.setEnabled(true);
				}
			} else {
				if (playerController.getCurrentAudio() != null) {
					repeatEqButton.setEnabled(true);
				} else {
					repeatEqButton.setEnabled(false);
				}
			}
		}
	}

	private void dimOptionButton() {
		if (repeatEqButton == null) {
			ConsoleLogger.debug(logTag2, "dimOptionBtn(), 111, null");
		} else {
			ConsoleLogger.debug(logTag2, "dimOptionBtn(), 222, null");
			repeatEqButton.setEnabled(false);
		}
	}

	/**
	 * Rebuilds the shared options with the default drawable for the current device type.
	 * setupWheelForSource calls it first, so the fallback image matches the device that is now
	 * connected.
	 */
	private void updateAlbumOptions() {
		int defaultResId;
		if (InitApplication.isHeadsetOrSoundbar()) {
			defaultResId = R.drawable.sound_home_wheel_img_default;
		} else {
			defaultResId = R.drawable.home_bg_mobile;
		}
		albumImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new CircleBitmapDisplayer(Integer.valueOf(0), 0.0F)).build();
	}

	/**
	 * The first call only creates the popup, because createOptionPopup already sizes it. Later
	 * calls resize it: 50 dp with no device (EQ row hidden) or 101 dp with a device (EQ row
	 * shown).
	 */
	private void updateOptionPopupSize() {
		if (optionPopup == null)
			createOptionPopup();
		else {
			int popupHeight;
			if (InitApplication.getDevice() == null) {
				popupHeight = 50;
				eqIconButton.setVisibility(View.INVISIBLE);
				eqTextButton.setVisibility(View.INVISIBLE);
			} else {
				popupHeight = 101;
				eqIconButton.setVisibility(View.VISIBLE);
				eqTextButton.setVisibility(View.VISIBLE);
			}
			int h = (int) AppTools.toDimension(getResources(),
					TypedValue.COMPLEX_UNIT_DIP, popupHeight);
			optionPopup.setHeight(h);
		}
	}

	/**
	 * When a device is connected, its current source must match the product's source type, or
	 * nothing here is playable.
	 */
	final boolean isNowPlayingAvailable() {
		if (InitApplication.getDevice() != null
				&& !InitApplication.getConnectedSource().equals(
						InitApplication.getProductSourceType())) {
			return false;
		}
		// && binds tighter than ||, so this reads as five alternatives. They are: a Mobile source;
		// a non-empty no-file tip; a sound bar that is playable; any other device on a Mobile or
		// USB source that is playable; or any other device on any other source.
		if (sourceType.equals("Mobile")
				|| !audioDataManager.getNoFileTip().equals("")
				|| InitApplication.isSoundBar()
						&& InitApplication.isMiniCompoPlayable()
				|| !InitApplication.isSoundBar()
						&& InitApplication.isMobileOrUsbSource()
						&& InitApplication.isSourcePlayable()
				|| !InitApplication.isSoundBar()
						&& !InitApplication.isMobileOrUsbSource()) {
			return true;
		}
		return false;
	}

	/**
	 * Inflates the repeat/EQ popup, which is 208 dp wide and 50 or 101 dp high depending on
	 * whether a device is present. All four buttons share popupTouchListener2, and
	 * repeatIconButton and repeatTextButton stay null until this runs.
	 */
	private void createOptionPopup() {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View popupView = (View) inflater.inflate(
				R.layout.repeat_eq_popup_layout, null);
		repeatIconButton = (Button) popupView
				.findViewById(R.id.popup_repeat_icon);
		repeatIconButton.setOnTouchListener(popupTouchListener2);

		repeatTextButton = (Button) popupView.findViewById(R.id.popup_repeat_tx);
		repeatTextButton.setOnTouchListener(popupTouchListener2);
		eqIconButton = (Button) popupView.findViewById(R.id.popup_eq_icon);
		eqIconButton.setOnTouchListener(popupTouchListener2);

		eqTextButton = (Button) popupView.findViewById(R.id.popup_eq_tx);
		eqTextButton.setOnTouchListener(popupTouchListener2);
		eqTextButton.setText(R.string.equalizer);

		int popupHeight;
		if (InitApplication.getDevice() == null) {
			popupHeight = 50;
			eqIconButton.setVisibility(View.INVISIBLE);
			eqTextButton.setVisibility(View.INVISIBLE);
		} else {
			popupHeight = 101;
			eqIconButton.setVisibility(View.VISIBLE);
			eqTextButton.setVisibility(View.VISIBLE);
		}
		int popupWidth = (int) AppTools.toDimension(getResources(),
				TypedValue.COMPLEX_UNIT_DIP, 208);
		int h = (int) AppTools.toDimension(getResources(),
				TypedValue.COMPLEX_UNIT_DIP, popupHeight);
		optionPopup = new AutoDismissPopup(popupView, getActivity(), popupWidth,
				h, true);

		// A non-null background drawable is set on the popup. Android's PopupWindow needs one for
		// outside touches and the back key to dismiss it.
		optionPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Resizes or creates the popup first, then refreshes the repeat label from the list manager.
	 * The popup is placed 19 dp from the left and 116 dp above the bottom of the fragment's view.
	 */
	void showOptionPopup(View v) {

		updateOptionPopupSize();
		int x = AppTools.dpToPx(getActivity(), 19);
		int y = AppTools.dpToPx(getActivity(), 116);

		if (repeatIconButton != null)
			repeatIconButton.setText(audioDataManager.getRepeatType());

		optionPopup.showAtLocation(getView(),
				Gravity.LEFT | Gravity.BOTTOM, x, y);

	}

	private void showHandlerAnimation() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_trigger_show);
		animation
				.setAnimationListener(new AnimationEndListener(this));
		songListButton.startAnimation(animation);
	}

	/**
	 * Each progress report from the player goes straight into the bar and the time labels.
	 */
	@Override
	public void onProgress(int position, int duration) {
		updatePlaybackPosition(position, duration);
	}

	/**
	 * Acts only on the CD source. When active, or when the source is neither Mobile nor USB, the
	 * wheel shows the normal image and the queue is disabled. Otherwise the active wheel image is
	 * shown and the queue is enabled.
	 */
	@Override
	public void onStateChanged(boolean isActive) {
		if (rotateFrameHandler != null && sourceType != null
				&& sourceType.equals("CD")) {
			if (isActive) {
				setWheelButtonNormal();
				setQueueButtonEnabled(false);
			} else if (InitApplication.isMobileOrUsbSource()) {
				rotateFrameHandler.setImageResource(R.drawable.home_wheel_btn);
				rotateFrameHandler.setPadding(0, 0, 0, 0);
				setQueueButtonEnabled(true);
			} else {
				setWheelButtonNormal();
				setQueueButtonEnabled(false);
			}
		}
	}

	@Override
	public void onConfirm() {
		updateRepeatEqButton();
		updatePlayPauseButton();
		updatePreNextButtons();
	}

	@Override
	public void onTrackSelected(AudioItem audio) {
	}

	/**
	 * Results for the Mobile source, or for a source other than the one shown, are ignored. This
	 * keeps late replies from a previous source from changing the buttons.
	 */
	@Override
	public void onResult(String sourceType) {
		if (!sourceType.equals("Mobile")) {
			if (sourceType.equals(this.sourceType)) {
				updateRepeatEqButton();
				updatePlayPauseButton();
				updatePreNextButtons();
			}
		}
	}

	/**
	 * ensurePopup is called before volumePopup is read, and nothing happens while the popup is
	 * already open. With a connected device the value shown is the last known currentVolume, and
	 * fresh volume and mute values are requested. Without a device it reads the local music stream
	 * volume.
	 */
	@Override
	public void updatePlayback() {
		ensurePopup();
		if (volumePopup != null && !volumePopup.isShowing()) {
			DeviceInfo device = InitApplication.getDevice();
			if (device != null && device.connected) {
				SendCommandManager.send(CommandType.REQ_CUR_VOLUME);
				SendCommandManager.send(CommandType.REQ_CUR_MUTE);
				volumeValueText.setText(Integer.toString(currentVolume));
			} else {
				// 3: AudioManager.STREAM_MUSIC
				currentVolume = AppTools.getAudioManager().getStreamVolume(3);
				volumeValueText.setText(Integer.toString(currentVolume));
			}
			int y = AppTools.dpToPx(getActivity(), 116);
			volumePopup.showAtLocation(getView(),
					Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, y);
		}
	}

	/**
	 * Restarts time updates and refreshes title, artist and every button for the new track. With
	 * the wheel enabled it turns to the new index.
	 */
	@Override
	public void onPlayStarted(AudioItem audio) {
		ConsoleLogger.info(logTag2, "on Audio playing..");
		startTimeUpdates();
		setTitleText(audio.getName());
		setQueueButtonEnabled(true);
		if (!artistText.getText().toString().equals(audio.getCategory())) {
			artistText.setText(audio.getCategory());
		}
		showPauseButton();
		updatePreNextButtons();
		updatePlayPauseButton();
		updateRepeatEqButton();
		if (InitApplication.isSupportDisplayWheel()) {
			rotateWheelToTrack();
		}
		// Album art and background are loaded only for the Mobile source and only while the
		// fragment is visible. This avoids image loads while the screen is off.
		if (sourceType.equals("Mobile") && isVisible()) {
			updateAlbumImage();
			setFullScreenBackground();
		}
	}

	@Override
	public void onPaused(AudioItem audio) {
		ConsoleLogger.info(logTag2, "on Audio paused..");
		showPlayButton();

		updatePreNextButtons();
	}

	/**
	 * Cancels only the Mobile time task and keeps the Timer. startTimeUpdates can then schedule a
	 * new task on the same timer.
	 */
	@Override
	public void onStopped(AudioItem audio) {
		ConsoleLogger.info(logTag2, "on Audio stopped..");

		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}
		showPlayButton();
		updatePreNextButtons();
		resetPlaybackOnStop();
	}

	/**
	 * Clears the elapsed time and progress when the player reports stopped, and keeps the
	 * duration. resetPlaybackAndDuration below also zeroes the duration, for when the playlist has
	 * emptied.
	 */
	private void resetPlaybackOnStop() {
		// 3: stopped
		if (playerController.getPlayStatus() == 3) {
			ConsoleLogger.info(logTag2,
					"stop, update playing time and progressbar");
			progressBar.setProgress(0);
			playingTimeText.setText(formatTime(0));
		}
	}

	private void resetPlaybackAndDuration() {
		// 3: stopped
		if (playerController.getPlayStatus() == 3) {
			ConsoleLogger.info(logTag2,
					"stop, reset playing time and progressbar");
			progressBar.setProgress(0);
			playingTimeText.setText(formatTime(0));
			durationText.setText(formatTime(0));

		}
	}

	/**
	 * For the Mobile source, loads the current track's art by URI into the circular cover. When
	 * there is no audio or URI, it falls back to the default drawable and the default background.
	 * Other sources leave the cover alone.
	 */
	final void updateAlbumImage() {

		if (sourceType == null) {
			ConsoleLogger.warning(logTag2,
					"updateCurAudioAlbumImage():: mSourceType is null.");

		} else if (sourceType.equals("Mobile")) {
			if (albumCover != null && getActivity() != null) {

				if (playerController == null
						|| playerController.getCurrentAudio() == null
						|| playerController.getCurrentAudio().getUri() == null) {
					if (InitApplication.isHeadsetOrSoundbar()) {
						albumCover
								.setImageResource(R.drawable.sound_home_wheel_img_default);
					} else {
						albumCover.setImageResource(R.drawable.home_bg_mobile);
					}
					if (homeBgListener != null) {
						homeBgListener.showDefaultBackground();
					}
					return;
				}

				ImageLoader.getInstance().displayImage(
						playerController.getCurrentAudio().getUri().toString(),
						albumCover, albumImageOptions);
			}

		}
	}

	/**
	 * On the Mobile source with a track URI: a headset or sound bar shows the art at 0.3 opacity
	 * in home mode or at 1 on the now-playing screen. Other devices store the path but show the
	 * default background in home mode. Any other source, or a missing URI, clears the stored path.
	 */
	final void setFullScreenBackground() {

		if (sourceType == null) {
			ConsoleLogger.warning(logTag2,
					"setFullScreenBg():: mSourceType is null.");
		} else if (sourceType.equals("Mobile")) {
			AudioItem audio = playerController.getCurrentAudio();
			String path = null;
			if (audio != null && audio.getUri() != null) {
				path = audio.getUri().toString();
			} else {
				ConsoleLogger.debug(logTag2,
						"setFullScreenBg():: current audio is null.   >>>> 000 >>>>");
			}

			if (path == null || path.equals("")) {
				ConsoleLogger.debug(logTag2,
						"setFullScreenBg():: bmp is null. >>>> 222 >>>>");
				rootView.setBackgroundDrawable(null);
				if (homeBgListener != null) {
					homeBgListener.setBackgroundPath(null);
					homeBgListener.showDefaultBackground();
				}
			} else {

				ConsoleLogger.debug(logTag2,
						"setFullScreenBg():: bmp is not null. >>>> 111 >>>>");
				rootView.setBackgroundDrawable(null);
				if (homeBgListener != null) {
					if (InitApplication.isHeadsetOrSoundbar()) {
						if (!InitApplication.isNowPlayingScreen()) {
							homeBgListener.showBackground(path, 0.3f);
						} else {
							homeBgListener.showBackground(path, 1f);
						}
					} else {
						homeBgListener.setBackgroundPath(path);
						if (!InitApplication.isNowPlayingScreen()) {
							homeBgListener.showDefaultBackground();
						} else {
							homeBgListener.showBackground(path, 1f);
						}
					}
				}
			}
		} else {

			if (homeBgListener != null) {
				homeBgListener.setBackgroundPath(null);
				homeBgListener.showDefaultBackground();
			}
		}
	}

	/**
	 * Despite the name, this refreshes the repeat controls in the option popup. Their enabled
	 * state follows the playing list (Mobile or CD) or an empty no-file tip (any other source).
	 * Both buttons are marked selected unless the repeat label reads "Off", compared without case.
	 */
	public void stopRepeat() {
		boolean enable = false;
		ConsoleLogger.info(logTag2,
				"updateRepeatButton() mAllDatasManager.getRepeatType()=="
						+ audioDataManager.getRepeatType());

		if (InitApplication.isMobileOrCdSource()) {
			List<AudioItem> list = audioDataManager
					.getPlayingAudiosByType(sourceType);

			if (list == null || list.size() <= 0) {
				enable = false;
			} else {
				enable = true;
			}
		} else {

			if (!audioDataManager.getNoFileTip().equals("")) {
				enable = false;
			} else {
				enable = true;
			}
		}

		if (repeatIconButton != null) {
			repeatIconButton.setEnabled(enable);
			repeatIconButton.setText(audioDataManager.getRepeatType());
			if (repeatIconButton.getText().toString().equalsIgnoreCase("Off")) {
				repeatIconButton.setSelected(false);
			} else {
				repeatIconButton.setSelected(true);
			}
		}

		if (repeatTextButton != null) {
			repeatTextButton.setEnabled(enable);
			if (repeatIconButton.getText().toString().equalsIgnoreCase("Off")) {
				repeatTextButton.setSelected(false);
			} else {
				repeatTextButton.setSelected(true);
			}
		}
	}

	/**
	 * Runs when the player is ready for a new source. It cancels the Mobile timers, returns the
	 * wheel device to home mode, re-arms the first-load wheel turn, and then runs the same refresh
	 * sequence as onResume.
	 */
	@Override
	public void onPlaybackReady() {
		ConsoleLogger.warning(logTag2, "onSourceChanged()");
		cancelTimers();

		if (InitApplication.isSupportDisplayWheel()) {
			InitApplication.setNowPlayingScreen(false);
		}

		isFirstLoad = true;

		if (InitApplication.getConnectedSource().equals("CD")) {
			setQueueButtonEnabled(false);
		}

		// sourceInit must run first, because it reassigns sourceType, which every later step
		// reads.
		sourceInit();
		refreshSelectedList();
		updateLoadingState();

		setupWheelForSource(sourceType);
		if (isNowPlayingAvailable()) {
			updatePlayPauseButton();
			updatePreNextButtons();
			updateRepeatEqButton();
		} else {
			showPlayButton();
			dimPlayPauseButton();
			dimPreNextButtons();
			dimOptionButton();
		}

		updateVolumeButton();
		if (sourceType.equals("CD")) {
			setWheelButtonNormal();
		} else {
			updateWheelButton();
		}

		setFullScreenBackground();

		// On the Mobile source the repeat type is reset to 0 on each source change and broadcast.
		// The label is then reread from the manager.
		if (sourceType.equals("Mobile")) {
			setRepeatTypeAndNotify(0);
			if (audioDataManager.getRepeatType() != null && repeatIconButton != null)
				repeatIconButton.setText(audioDataManager.getRepeatType());
		}

	}

	/**
	 * A duration of 0 sets the bar maximum to 0 and shows position 0. A position past the end is
	 * clamped. Example: position 250,000 with duration 240,000 shows 240,000, which formats as
	 * "00:04:00". The shown value is also written back to the current audio, so onCreateView can
	 * restore it later.
	 */
	void updatePlaybackPosition(int position, int duration) {
		int progress = 0;
		ConsoleLogger.info(logTag2, "iPosition = " + position
				+ ", iDuration = " + duration);
		playPosition = position;
		int max;
		if (duration == 0) {
			max = 0;
		} else {
			max = duration;
			progress = position;
		}
		// a position past the end is shown as the duration
		int shownPosition = position <= duration ? progress : duration;
		if (progressBar != null) {
			progressBar.setMax(max);
			progressBar.setProgress(shownPosition);
		}
		if (playingTimeText != null) {
			playingTimeText.setText(formatTime(shownPosition));
		}
		if (durationText != null) {
			durationText.setText(formatTime(max));
		}
		AudioItem audio = playerController.getCurrentAudio();
		if (audio != null) {
			audio.setPosition(shownPosition);
		}
	}

	public void updateQueueEnabled(String sources) {
		if (titleText == null) {
			return;
		}

		if (InitApplication.isMobileOrUsbSource()) {
			titleText.setEnabled(true);
		} else {
			titleText.setEnabled(false);
		}
	}

	/**
	 * Same guard as setTitleFromResource, for a plain string: equal text skips both the listener
	 * and setText.
	 */
	public void setTitleText(String titleText) {
		if (!this.titleText.getText().toString().equals(titleText)) {
			this.titleText.addOnLayoutChangeListener(titleLayoutListener);
			this.titleText.setText(titleText);
		}
	}

	/**
	 * The title view acts as the queue button, since it carries the ActionClickListener from
	 * bindViews. It can be enabled only on Mobile or USB sources, and any other source forces it
	 * off whatever isEnabled says.
	 */
	public void setQueueButtonEnabled(boolean isEnabled) {
		if (titleText != null) {
			ConsoleLogger.info(logTag2, "setEnableQueueButton, isEnabled = "
					+ isEnabled);
			if (InitApplication.isMobileOrUsbSource()) {
				titleText.setEnabled(isEnabled);
			} else {
				titleText.setEnabled(false);
			}
		}
	}

	/**
	 * Sets the list icon for the device type. With showAnim the button appears through the trigger
	 * animation, otherwise it is made visible at once.
	 */
	public void updateSongListButton(boolean showAnim) {
		if (InitApplication.isHeadsetOrSoundbar()) {
			songListButton
					.setBackgroundResource(R.drawable.sat_home_btn_list_common);
		} else {
			songListButton.setBackgroundResource(R.drawable.home_btn_list_common);
		}
		if (showAnim) {
			showHandlerAnimation();
		} else {
			songListButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPopupHidden() {
		if (optionPopup == null || !optionPopup.isShowing()) {
			return;
		}
		optionPopup.dismiss();
	}

	/**
	 * Reads the connected source and re-registers the time receiver. The receiver is always
	 * unregistered first, so a repeated call never registers it twice. It is then registered only
	 * for sources other than Mobile, because Mobile time comes from the local timer.
	 */
	public void sourceInit() {
		ConsoleLogger.debug(logTag2, "sourceInit()");
		sourceType = InitApplication.getConnectedSource();
		ConsoleLogger.debug(logTag2, "sourceInit(), mSourceType is : "
				+ sourceType);

		if (receiverRegistered == true) {
			getActivity().unregisterReceiver(nowPlayingTimeReceiver);
			receiverRegistered = false;
		}
		if (!sourceType.equals("Mobile")) {
			IntentFilter nowPlayingTimeFilter = new IntentFilter(
					"com.intent.action.NOW_PLAYING_TIME_ACTION");
			Activity NowPlayingTimeActivity = this.getActivity();
			if (NowPlayingTimeActivity == null) {
				ConsoleLogger.warning(logTag2,
						"sourceInit(): this.getActivity() return null.");
				// With no activity it returns here, so the mute request, time updates and mode
				// view below are all skipped.
				return;
			}
			NowPlayingTimeActivity.registerReceiver(nowPlayingTimeReceiver,
					nowPlayingTimeFilter);
			receiverRegistered = true;
		}

		DeviceInfo device = InitApplication.getDevice();
		if (device != null && device.connected) {
			SendCommandManager.send(CommandType.REQ_CUR_MUTE);
		}

		startTimeUpdates();

		((MainActivity) getActivity()).setSongListSwipe2(InitApplication
				.isMobileOrCdSource());
		ConsoleLogger
				.info(logTag2,
						"mAllDatasManager.isNowPlayingScreen() is : "
								+ InitApplication.isNowPlayingScreen());
		// The mode flag is global in InitApplication, so the view restored here follows whatever
		// mode was last chosen.
		if (!InitApplication.isNowPlayingScreen()) {
			setHomeModeView2();
			timeLayout.setVisibility(View.INVISIBLE);
		} else {
			showNowPlayingModeView();
		}
	}

	@Override
	public void dismissPopup() {
		super.dismissPopup();
		if (optionPopup != null && optionPopup.isShowing()) {
			optionPopup.dismiss();
		}
	}

	/**
	 * Mobile: any earlier task is cancelled and a new one created each time, because Java's Timer
	 * refuses a TimerTask that was already scheduled or cancelled. The task runs at once and then
	 * every 1000 ms. Any other source asks the device to send the time repeatedly.
	 */
	private void startTimeUpdates() {
		if (sourceType.equals("Mobile")) {

			if (timeTask != null) {
				timeTask.cancel();
				timeTask = null;
			}

			timeTask = new HandlerTimerTask(this);
			// cancelTimers sets timeTimer to null after cancel, because a cancelled Timer accepts
			// no new tasks. A new Timer is then built here.
			if (timeTimer == null) {
				timeTimer = new Timer();
			}
			timeTimer.schedule(timeTask, 0, 1000);
		} else {

			ConsoleLogger
					.info(logTag2,
							"SendComandManager.sendCommand(TransferCommand.REQ_NOW_PLAYING_TIME_REPEAT);");
			SendCommandManager.send(CommandType.REQ_NOW_PLAYING_TIME_REPEAT);
		}
	}

	/**
	 * Clears title and artist and, when the source has nothing selected, starts the mobile song
	 * list. The displayed info is then rebuilt from the current audio, which may still be null.
	 */
	private void refreshSelectedList() {
		if (titleText != null) {
			setTitleText("");
			setQueueButtonEnabled(false);
		}

		if (artistText != null) {
			artistText.setText("");
		}

		// The null check short-circuits, so the list sizes are read only when a playing list
		// exists. Both the playing list and the request list must be empty to count as "no
		// selected list".
		if (audioDataManager.getPlayingAudiosByType(sourceType) == null
				|| (audioDataManager.getPlayingAudiosByType(sourceType)
						.size() == 0 && audioDataManager.getRequestAudiosByType(
						sourceType).size() == 0)) {

			ConsoleLogger.info(logTag2, "no selected list... ");
			if (sourceType.equals("Mobile")) {
				audioDataManager.startMobileSonglist();
			}
		}

		ConsoleLogger.info(logTag2, "selected list is not null");

		updateAudioInfo(playerController.getCurrentAudio());

	}

	public void hideSongListButton() {
		songListButton.setVisibility(View.GONE);
	}

	/**
	 * Message 1 posts the load-finish refresh through handleMessage. Mobile and CD sources show
	 * the list button (or hide it while the list screen is active) and allow the list swipe. Any
	 * other source hides the button and blocks the swipe.
	 */
	@Override
	public void updateView2() {
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}

		if (InitApplication.isMobileOrCdSource()) {
			ConsoleLogger.debug(logTag2, "updataView- song button display");
			if (showSongListListener != null) {
				if (showSongListListener.isActive()) {
					songListButton.setVisibility(View.GONE);
				} else {
					updateSongListButton(false);
				}
			} else {
				ConsoleLogger.warning(logTag2,
						"updataView- mShowSongListListener is null.");
			}

			// The swipe is blocked while the home guide is showing, so that gestures on the guide
			// do not open the list.
			if (!((MainActivity) getActivity()).isHomeGuideShown()) {
				((MainActivity) getActivity()).setSongListSwipe2(true);
			} else {
				((MainActivity) getActivity()).setSongListSwipe2(false);
			}
		} else {
			ConsoleLogger.debug(logTag2, "updataView- song button hide");
			songListButton.setVisibility(View.GONE);
			((MainActivity) getActivity()).setSongListSwipe2(false);
		}
		super.updateView2();
	}

	public void releaseGestures() {
		if (popupAudioPlayingList != null) {
			popupAudioPlayingList.unregisterPlaylistChangeListener();
			popupAudioPlayingList.hide();
		}
	}

	/**
	 * Sets the normal wheel button image; SAT devices keep theirs.
	 * */
	private void setWheelButtonNormal() {
		if (!InitApplication.isHeadsetOrSoundbar()) {
			rotateFrameHandler.setImageResource(R.drawable.home_wheel_btn_n);
			rotateFrameHandler.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * reset wheel Button status
	 * */
	private void updateWheelButton() {
		// With a headset or sound bar the wheel always uses its own image. Otherwise, on Mobile or
		// USB sources, the normal image is used for a CD or USB source whose no-file type is 0,
		// and the active image for any other case.
		if (InitApplication.isHeadsetOrSoundbar()) {
			rotateFrameHandler
					.setImageResource(R.drawable.sound_home_wheel_btn);
		} else if (InitApplication.isMobileOrUsbSource()) {
			if ((InitApplication.getConnectedSource().equals("CD")
					|| InitApplication.getConnectedSource().equals("USB")
					|| InitApplication.getConnectedSource().equals("USB1")
					|| InitApplication.getConnectedSource().equals("USB2"))
					&& audioDataManager.getNoFileType() == 0) {
				setWheelButtonNormal();
			} else {
				rotateFrameHandler.setImageResource(R.drawable.home_wheel_btn);
				rotateFrameHandler.setPadding(0, 0, 0, 0);
			}

		} else {
			setWheelButtonNormal();
		}
	}

	private void updateWheelFrame() {
		if (InitApplication.isHeadsetOrSoundbar()) {
			wheelFrame.setImageResource(R.drawable.sound_home_wheel_frame);
		} else {
			wheelFrame.setImageResource(R.drawable.home_wheel_frame);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The host activity must implement MylistCallback. Any other activity fails at attach time
	 * with a ClassCastException that carries a clearer message.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			showSongListListener = (MylistCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement ShowSongListListener");
		}

	}

	/**
	 * initManagers must run before anything reads the touch points. The MediaButtonReceiver
	 * registrations here are removed in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ConsoleLogger.debug(logTag2, "onCreate()");
		super.onCreate(savedInstanceState);
		initManagers();
		MediaButtonReceiver.setPlaylistListener((ResultCallback) this);
		MediaButtonReceiver.addListener((StateCallback) this);
		popupAudioPlayingList = new PopupAudioPlayingList(getActivity());
	}

	/**
	 * The layout depends on the device type. After binding, the screen starts in home mode with
	 * first load armed, and the last stored position of the current audio is restored into the
	 * progress bar.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		ConsoleLogger.debug(logTag2, "onCreateView()");
		if (InitApplication.isHeadsetOrSoundbar()) {
			rootView3 = inflater.inflate(
					R.layout.sat_audio_playing_fragment_layout, null);
		} else {
			rootView3 = inflater.inflate(
					R.layout.mini_audio_playing_fragment_layout, null);
		}

		bindViews(rootView3);
		((MainActivity) getActivity()).setSongListSwipe2(InitApplication
				.isMobileOrCdSource());

		InitApplication.setNowPlayingScreen(false);

		isFirstLoad = true;

		AudioItem audio = playerController.getCurrentAudio();
		if (audio != null) {
			updatePlaybackPosition(audio.getPosition(), audio.getDuration());
		}

		// Sets the activity's header text to "now playing" when that view exists in the window.
		TextView titleView = (TextView) getActivity().getWindow()
				.getDecorView().findViewById(R.id.home_content_tv);
		if (titleView != null) {
			titleView.setText(R.string.now_playing);
		}

		if (homeBgListener != null) {
			homeBgListener.showDefaultBackground();
		}

		return rootView3;
	}

	/**
	 * Undoes the registrations made in onCreate and onStart that still remain. The switch-source
	 * receiver was already removed in onStop.
	 */
	@Override
	public void onDestroy() {
		ConsoleLogger.debug(logTag2, "onDestroy()");
		if (receiverRegistered == true) {
			getActivity().unregisterReceiver(nowPlayingTimeReceiver);
			receiverRegistered = false;
		}
		if (popupAudioPlayingList != null) {
			popupAudioPlayingList.unregister();
		}
		playerController.unregisterListener(this);
		MediaButtonReceiver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		ConsoleLogger.debug(logTag2, "onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		releaseGestures();
	}

	@Override
	public void onPause() {
		ConsoleLogger.debug(logTag2, "onPause()");
		super.onPause();
		cancelTimers();
	}

	/**
	 * Cancels both the Mobile time Timer and its task and sets both to null. onPause and
	 * onPlaybackReady call this, and startTimeUpdates later rebuilds them.
	 */
	private void cancelTimers() {
		if (timeTimer != null) {
			timeTimer.cancel();
			timeTimer = null;
		}
		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}
	}

	private void initManagers() {
		playerController = AudioPlayManager.getInstance();
		audioDataManager = AudioListManager.getInstance();
		touchPoint = new PointF();
		lastTouchPoint = new PointF();
		dialCenter = new PointF();
		topPoint = new PointF();
	}

	/**
	 * Rebuilds the whole screen from the shared state every time the fragment returns. sourceInit
	 * runs first, and updateView2 runs last so the load-finish message sees the final source.
	 */
	@Override
	public void onResume() {
		ConsoleLogger.debug(logTag2, "onResume()");
		super.onResume();
		sourceInit();
		refreshSelectedList();
		updateLoadingState();

		if (isNowPlayingAvailable()) {
			updatePlayPauseButton();
			updatePreNextButtons();
			updateRepeatEqButton();
		} else {
			dimPlayPauseButton();
			dimPreNextButtons();
			dimOptionButton();
		}

		updateVolumeButton();
		setupWheelForSource(sourceType);

		updateWheelFrame();

		// For CD the current track info is requested with argument 0, because that source's data
		// comes from the device.
		if (sourceType.equals("CD")) {
			setWheelButtonNormal();
			SendCommandManager.send(
					CommandType.REQUEST_CURRENT_TRACK_INFO, 0);
		} else {
			updateWheelButton();
		}

		// A pending request is used up once. Only a sound bar on USB then asks for track info with
		// argument 3.
		if (InitApplication.isRequestPending()) {
			InitApplication.setRequestPending(false);
			if (sourceType.equals("USB") && InitApplication.isSoundBar()) {
				ConsoleLogger.info(logTag2,
						"requeset sound bar usb source"
								+ "current song info ");
				SendCommandManager.send(CommandType.REQUEST_CURRENT_TRACK_INFO, 3);
			}
		}
		updateView2();
	}

	/**
	 * The spinner is shown only when there is nothing to play and no no-file tip to show instead.
	 * Mobile or USB sources check the playing list, and any other source checks the current audio.
	 */
	private void updateLoadingState() {

		if (InitApplication.isMobileOrUsbSource()) {
			List<AudioItem> list = audioDataManager
					.getPlayingAudiosByType(sourceType);

			if (list != null && list.size() > 0) {
				ConsoleLogger.debug(logTag2, "updateLoading(), >>>> 111 >>>>");
				hideLoading();
			} else {
				if (audioDataManager.getNoFileTip() == null
						|| audioDataManager.getNoFileTip().equals("")) {
					ConsoleLogger.debug(logTag2,
							"updateLoading(), >>>> 222 >>>>");
					showLoading();
				} else {
					ConsoleLogger.debug(logTag2,
							"updateLoading(), >>>> 333 >>>>");
					hideLoading();
				}
			}
		} else {
			AudioItem item = playerController.getCurrentAudio();

			if (item != null) {
				ConsoleLogger.debug(logTag2, "updateLoading(), >>>> 444 >>>>");
				hideLoading();
			} else {
				if (audioDataManager.getNoFileTip() == null
						|| audioDataManager.getNoFileTip().equals("")) {
					ConsoleLogger.debug(logTag2,
							"updateLoading(), >>>> 555 >>>>");
					showLoading();
				} else {
					ConsoleLogger.debug(logTag2,
							"updateLoading(), >>>> 666 >>>>");
					hideLoading();
				}
			}
		}

	}

	private void showLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables the button and picks its icon from the play status. On Mobile or USB sources it
	 * needs a non-empty player playlist, and on any other source an empty no-file tip.
	 */
	public void updatePlayPauseButton() {
		if (playPauseButton == null) {
		} else {
			if (InitApplication.isMobileOrUsbSource()) {
				int queueLength = AudioPlayManager.getInstance()
						.getPlaylistSize();
				if (queueLength == 0) {
					ConsoleLogger
							.debug(logTag2,
									"updatePlayPauseButton(), 111, enable false.");
					playPauseButton.setEnabled(false);
				} else {
					ConsoleLogger.debug(logTag2,
							"updatePlayPauseButton(), 222, enable true. Play staus = "
									+ playerController.getPlayStatus());
					playPauseButton.setEnabled(true);

					// 1: playing
					if (playerController.getPlayStatus() == 1) {
						showPauseButton();
					} else {
						showPlayButton();
					}
				}
			} else {
				if (audioDataManager.getNoFileTip().equals("")) {
					ConsoleLogger.debug(logTag2,
							"updatePlayPauseButton(), 333, enable true. Play staus = "
									+ playerController.getPlayStatus());
					playPauseButton.setEnabled(true);
					// 1: playing
					if (playerController.getPlayStatus() == 1) {
						showPauseButton();
					} else {
						showPlayButton();
					}
				} else {
					ConsoleLogger.debug(logTag2,
							"updatePlayPauseButton(), 444, enable false.");
					playPauseButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * The switch-source receiver is registered here and unregistered in onStop, so it only listens
	 * while the fragment is started.
	 */
	@Override
	public void onStart() {
		ConsoleLogger.debug(logTag2, "onStart()");
		super.onStart();
		playerController.registerListener(this);
		IntentFilter filter = new IntentFilter(
				"com.intent.action.SWITCH_SOURCE_ACTION");
		getActivity().registerReceiver(switchSourceReceiver, filter);
	}

	@Override
	public void onStop() {
		ConsoleLogger.debug(logTag2, "onStop()");
		super.onStop();
		getActivity().unregisterReceiver(switchSourceReceiver);
	}

	/**
	 * Toggles the mode. A visible wheel means home mode, so the click switches to now-playing mode
	 * and asks for repeated time updates. Otherwise it returns to home mode and asks for a single
	 * time update.
	 */
	@Override
	protected void onRotatorClick(View v) {
		if (wheelRotateLayout == null) {
			ConsoleLogger.warning(logTag2, "ERROR : Rotator is null");
		} else {
			ConsoleLogger.warning(logTag2, "handleRotCtnClickListener");
			if (wheelRotateLayout.isShown()) {

				InitApplication.setNowPlayingScreen(true);
				showNowPlayingModeView();
				SendCommandManager.send(CommandType.REQ_NOW_PLAYING_TIME_REPEAT);

			} else {
				InitApplication.setNowPlayingScreen(false);
				setHomeModeView2();
				SendCommandManager.send(CommandType.REQ_NOW_PLAYING_TIME_ONCE);
			}
		}
	}

	/**
	 * Stores the repeat type and broadcasts a fixed action so other views reload from the manager.
	 * rootView3 supplies the context, so onCreateView must have run first.
	 */
	private void setRepeatTypeAndNotify(int type) {
		audioDataManager.setRepeatType(type);
		final Intent RepeatIntent = new Intent(
				"com.intent.action.REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI");
		rootView3.getContext().sendBroadcast(RepeatIntent);
		ConsoleLogger.debug(logTag2,
				"setRepeatType send broadcast REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI");
	}

	/**
	 * Handler messages posted by this fragment and its helpers. 0 is the no-file state, 1 is the
	 * load-finish refresh, 2 forwards a progress request to the player, and 10 enters now-playing
	 * mode. Every handled message is also passed to the superclass, and true is returned.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		// No file: fixed title, no queue, no artist, all buttons rechecked, and the widget
		// refreshed.
		case 0:
			setTitleFromResource(R.string.no_file);
			setQueueButtonEnabled(false);
			artistText.setText("");
			updateLoadingState();
			updatePlayPauseButton();
			updatePreNextButtons();
			updateRepeatEqButton();
			SamsungbandWidget.updateWidget(AppContext.getContext(),
					playerController);
			break;
		case 1:
			if (sourceType == null) {
				// This early return skips super.handleMessage as well, unlike every other path.
				return true;
			} else {
				ConsoleLogger.info(logTag2, " handleMessage "
						+ " WHAT_LOAD_FINISH Thread.currentThread().getId() "
						+ "==" + Thread.currentThread().getId());

				AudioItem item = playerController.getCurrentAudio();
				if (item != null) {
					setTitleText(item.getName());
					setQueueButtonEnabled(true);
					String ArtistStr = playerController.getCurrentAudio()
							.getCategory();
					if (!artistText.getText().toString().equals(ArtistStr)) {
						artistText.setText(ArtistStr);
					}

					SamsungbandWidget.updateWidget(AppContext.getContext(),
							playerController);

					if (!item.isSupported()) {
						updatePlaybackPosition(0, 0);
					}
				} else {
					if (audioDataManager.getNoFileTip() != null
							&& !audioDataManager.getNoFileTip().equals("")) {
						setTitleText(audioDataManager.getNoFileTip());
						SamsungbandWidget.updateWidget(AppContext.getContext(),
								playerController);
					} else {
						if (!InitApplication
								.isUpdateComplete(sourceType)) {
							setTitleFromResource(R.string.loading);
						}
					}
					setQueueButtonEnabled(false);
					artistText.setText("");
					updatePlaybackPosition(0, 0);
				}

				// These input sources have no track list, so the widget is refreshed explicitly
				// for them.
				if (InitApplication.getConnectedSource().equals(
								"AUX")
						|| InitApplication.getConnectedSource().equals(
								"AUX1")
						|| InitApplication.getConnectedSource().equals(
								"AUX2")
						|| InitApplication.getConnectedSource().equals(
								"D.in")
						|| InitApplication.getConnectedSource().equals(
								"HDMI")) {
					SamsungbandWidget.updateWidget(AppContext.getContext(),
							playerController);
				}

				updateLoadingState();
				if (isNowPlayingAvailable()) {
					updatePlayPauseButton();
					updatePreNextButtons();
					updateRepeatEqButton();
				}
				stopRepeat();
				updateAlbumImage();

				// The wheel is turned to the track only on the first load-finish. Later turns come
				// from onPlayStarted, which keeps repeated refreshes from restarting the
				// animation.
				if (InitApplication.isSupportDisplayWheel() && isFirstLoad) {
					isFirstLoad = false;
					rotateWheelToTrack();
				}
				resetPlaybackOnStop();
				setFullScreenBackground();
				updateWheelButton();
			}
			break;
		case 2:

			playerController.notifyProgress();
			break;
		// Re-checks the activity, because this message is posted from bindViews and may arrive
		// after the fragment has detached.
		case 10: {
			if ((MainActivity) getActivity() != null
					&& ((MainActivity) getActivity()).isNowPlayingSelected()) {
				InitApplication.setNowPlayingScreen(true);
				showNowPlayingModeView();
			}
			break;
		}
		}
		super.handleMessage(msg);
		return true;
	}

	/**
	 * Now-playing mode: the wheel is hidden and the time row shown. Mobile with a track URI shows
	 * full-opacity art. Other cases use getNowPlayingImage, where 0 means no image and clears the
	 * root background.
	 */
	private void showNowPlayingModeView() {
		wheelRotateLayout.setVisibility(View.INVISIBLE);
		timeLayout.setVisibility(View.VISIBLE);

		if (InitApplication.isHeadsetOrSoundbar() && sourceType != null) {
			if (sourceType.equals("Mobile")) {

				wheelFrame.setVisibility(View.GONE);
				rotateFrameHandler.setVisibility(View.GONE);

				AudioItem audio = playerController.getCurrentAudio();
				String path = null;
				if (audio != null && audio.getUri() != null) {
					path = audio.getUri().toString();
				} else {
					ConsoleLogger
							.debug(logTag2,
									"setNowPlayingModeView():: current audio is null. >>>> 000 >>>>");
				}

				if (path == null || path.equals("")) {
					ConsoleLogger.debug(logTag2,
							"setNowPlayingModeView():: bmp is null. >>>> 222 >>>>");
				} else {
					ConsoleLogger.debug(logTag2,
							"setNowPlayingModeView():: bmp is not null. >>>> 111 >>>>");
					homeBgListener.showBackground(path, 1f);
				}

				rootView.setBackgroundDrawable(null);

			} else {
				wheelFrame.setVisibility(View.GONE);
				rotateFrameHandler.clearAnimation();
				rotateFrameHandler.setVisibility(View.GONE);

				int imageId = getNowPlayingImage(sourceType);
				if (imageId == 0) {
					rootView.setBackgroundDrawable(null);
				} else {
					rootView.setBackgroundResource(imageId);
				}
			}

		} else {
			AudioItem audio = playerController.getCurrentAudio();
			String path = null;
			if (audio != null && audio.getUri() != null) {
				path = audio.getUri().toString();
			}

			if (path == null || path.isEmpty()) {
				int imageId = getNowPlayingImage(sourceType);
				if (imageId == 0) {
					rootView.setBackgroundDrawable(null);
				} else {
					// On a device that is not a headset or sound bar, a Mobile source with no art
					// uses the default background and no root image, even though
					// getNowPlayingImage returned one.
					if (sourceType.equals("Mobile")) {
						homeBgListener.showDefaultBackground();
						rootView.setBackgroundDrawable(null);
					} else {
						rootView.setBackgroundResource(imageId);
					}
				}
			} else {
				rootView.setBackgroundDrawable(null);
				homeBgListener.showBackground(path, 1f);
			}
		}

	}

	/**
	 * Returns 0 when there is no image. For a headset or sound bar only USB has one. For other
	 * devices: Mobile, USB1/USB2 and CD, compared without case. Any other source is logged and
	 * returns 0.
	 */
	private int getNowPlayingImage(String sourceType) {
		int imageId = 0;
		if (sourceType != null) {
			if (InitApplication.isHeadsetOrSoundbar()) {
				if (sourceType.equalsIgnoreCase("Mobile")) {
					// no background image for the mobile source
				} else if (sourceType.equalsIgnoreCase("USB")) {
					imageId = R.drawable.sound_home_wheel_img_usb_02;
				} else {
					ConsoleLogger.warning(logTag2,
							"getNowPlayingImage SAT, wrong source type. "
									+ "source = " + sourceType);
				}
			} else {
				if (sourceType.equalsIgnoreCase("Mobile")) {
					imageId = R.drawable.home_bg_mobile;
				} else if (sourceType.equalsIgnoreCase("USB1")
						|| sourceType.equalsIgnoreCase("USB2")) {
					imageId = R.drawable.home_bg_usb;
				} else if (sourceType.equalsIgnoreCase("CD")) {
					imageId = R.drawable.home_bg_cd;
				} else {
					ConsoleLogger
							.warning(logTag2,
									"getNowPlayingImage Mini, wrong source type. "
											+ "source = " + sourceType);
				}
			}
		}
		return imageId;
	}

	/**
	 * A null item: with no playing list, the title shows the no-file tip, or the loading text
	 * while the source's update is incomplete. With a playing list but an empty full list, it
	 * shows the no-file text. A non-null item fills title and artist, plus the duration on the
	 * Mobile source.
	 */
	void updateAudioInfo(AudioItem item) {
		if (item == null) {
			if (audioDataManager.getPlayingAudiosByType(sourceType) == null
					|| audioDataManager.getPlayingAudiosByType(sourceType)
							.isEmpty()) {
				String tip = audioDataManager.getNoFileTip();
				if (tip == null || tip.equals("")) {
					if (!InitApplication.isUpdateComplete(sourceType)) {
						setTitleFromResource(R.string.loading);
					}
				} else {
					setTitleText(tip);
				}
			} else {
				if (audioDataManager.getAudiosByType(sourceType) == null
						|| audioDataManager.getAudiosByType(sourceType)
								.isEmpty()) {
					setTitleFromResource(R.string.no_file);
				}
			}
			setQueueButtonEnabled(false);
			artistText.setText("");
		} else {
			if (titleText != null) {
				setTitleText(item.getName());
				setQueueButtonEnabled(true);
			}
			String ArtistStr = item.getCategory();

			if (artistText != null) {
				if (!artistText.getText().toString().equals(ArtistStr)) {
					artistText.setText(ArtistStr);
				}
			}

			if (InitApplication.getConnectedSource().equals("Mobile")) {
				if (durationText != null) {
					int duration = item.getDuration();
					ConsoleLogger.info(logTag2, "duration is: " + duration);
					String durationStr = formatTime(duration);
					durationText.setText(durationStr);
				}
			}
		}

	}

	/**
	 * Fills title and artist, or the no-file tip for a null item. On the Mobile source it also
	 * loads the cover from the item's URI, or the device-type default when the URI is missing or
	 * empty.
	 */
	void updateTitleAndCover(AudioItem item) {
		if (item == null) {
			setTitleText(audioDataManager.getNoFileTip());
			setQueueButtonEnabled(false);
			artistText.setText("");
		} else {
			if (titleText != null) {
				setTitleText(item.getName());
				setQueueButtonEnabled(true);
			}
			if (artistText != null
					&& !artistText.getText().toString().equals(item.getCategory())) {
				artistText.setText(item.getCategory());
			}
		}

		if (sourceType.equals("Mobile")) {
			if (item != null && item.getUri() != null
					&& !item.getUri().toString().isEmpty()) {
				ImageLoader.getInstance().displayImage(item.getUri().toString(), albumCover,
						albumImageOptions);
			} else if (InitApplication.isHeadsetOrSoundbar()) {
				albumCover
						.setImageResource(R.drawable.sound_home_wheel_img_default);
			} else {
				albumCover.setImageResource(R.drawable.home_bg_mobile);
			}
		}
	}

	/**
	 * Sizes the album cover inside the wheel frame with the same margin on all four sides. The
	 * margin is 0 for USB on a headset or sound bar, and otherwise comes from a dimension resource
	 * for the device type. Mobile then loads the track art, and any other source gets its fixed
	 * wheel image.
	 */
	private void setupWheelForSource(String type) {
		int imageId;
		int wheelmargin = 0;
		updateAlbumOptions();

		albumCover.setVisibility(View.VISIBLE);
		if (InitApplication.isHeadsetOrSoundbar()) {
			if (type.equals("USB")) {
				wheelmargin = 0;
			} else {
				wheelmargin = AppTools
						.computeWheelSize(
								AppContext.getContext(),
								R.dimen.home_wheel_album_frame_magrin_sat_mobile);
			}

		} else {
			wheelmargin = AppTools.computeWheelSize(AppContext.getContext(),
					R.dimen.home_wheel_album_frame_magrin_mini);
		}

		FrameLayout.LayoutParams wheelParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		wheelParams.setMargins(wheelmargin, wheelmargin, wheelmargin,
				wheelmargin);

		albumCover.setLayoutParams(wheelParams);
		imageId = getWheelImageForSource(type);

		if (type.equals("Mobile")) {
			updateAlbumImage();

		} else {
			albumCover.setImageResource(imageId);

		}
	}

	/**
	 * Maps a source to its wheel image. Any unmatched source, including Mobile and the input
	 * sources, falls back to home_bg_mobile.
	 */
	private int getWheelImageForSource(String type) {
		int imageId = R.drawable.home_bg_mobile;

		if (type.equals("USB1")
				|| type.equals("USB2")) {
			imageId = R.drawable.home_bg_usb_wheel;
		} else if (type.equals("CD")) {
			imageId = R.drawable.home_bg_cd_wheel;
		} else if (type.equals("USB")) {
			imageId = R.drawable.sound_home_wheel_img_usb_01;
		}
		return imageId;
	}

	public boolean isTitleShown() {
		if (titleText == null) {
			return false;
		} else {
			return titleText.isShown();
		}
	}

	/**
	 * Sets the same text again with the layout listener attached, which forces the listener to run
	 * on the next layout without changing the title.
	 */
	public void refreshTitle() {
		titleText.addOnLayoutChangeListener(titleLayoutListener);
		titleText.setText(titleText.getText());
	}

	/**
	 * Acts only when a current audio still exists after the clear. It rebinds the title, artist
	 * and wheel, and restarts time updates.
	 */
	@Override
	public void onPlaylistCleared() {
		AudioItem item = AudioPlayManager.getInstance().getCurrentAudio();
		if (item != null) {
			setTitleText(item.getName());
			setQueueButtonEnabled(true);
			if (!artistText.getText().toString().equals(item.getCategory())) {
				artistText.setText(item.getCategory());
			}
			setupWheelForSource(sourceType);

			startTimeUpdates();
		}
	}

	/**
	 * Mobile only. A second call while a task exists does nothing, so at most one 500 ms seek task
	 * runs. stopProgressTimer must clear it before another can start.
	 */
	final void startProgressTimer() {
		if (sourceType.equals("Mobile")) {
			if (progressTask == null) {
				progressTask = new SeekTimerTask(this);
				progressTimer = new Timer();
				progressTimer.schedule(progressTask, 0, 500);
			}
		}
	}

	final void stopProgressTimer() {
		if (sourceType.equals("Mobile")) {
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer = null;
			}
			if (progressTask != null) {
				progressTask.cancel();
				progressTask = null;
			}
		}
	}

	/**
	 * Acts only when the connected source's list has become empty. It then shows the no-file
	 * state, rechecks the buttons, and zeroes both the time and the duration.
	 */
	@Override
	public void onPlaylistUpdated() {
		String type = InitApplication.getConnectedSource();
		AudioListManager audioManager = AudioListManager.getInstance();
		List<AudioItem> audios = audioManager.getAudiosByType(type);
		if (audios == null || audios.size() == 0) {
			setTitleFromResource(R.string.no_file);
			setQueueButtonEnabled(false);
			artistText.setText("");
			setupWheelForSource(sourceType);

			updatePlayPauseButton();
			updatePreNextButtons();
			updateRepeatEqButton();
			resetPlaybackAndDuration();
		}
	}
}
