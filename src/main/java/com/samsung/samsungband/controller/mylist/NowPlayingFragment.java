/*
 * Runs the now-playing screen for external inputs. onCreateView registers a receiver for two
 * broadcast actions, inflates one of two layouts and binds its views, and onResume calls
 * updateView3 to set the cover image, guide text and status text for the connected source. The
 * screen shows either the rotator wheel or a static background from stopRepeat, and toggleRotator
 * flips between them. The EQ popup is built lazily and dropped in onStop, while the volume popup
 * belongs to the parent class. currentSource is shared state, reread from InitApplication at bind
 * time, in refreshStatus and in updateView3.
 */
package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.view.AutoDismissPopup;

/**
 * Now-playing screen for the AUX, TV SoundConnect, HDMI and D.in sources. The rotator wheel is
 * used only where InitApplication.isSupportDisplayWheel() is true. Otherwise a static per-source
 * background is shown. The view fields are bound in onCreateView, so methods that touch them need
 * the view to exist.
 */
public class NowPlayingFragment extends VolumePopupFragment {
	final static String TAG = NowPlayingFragment.class.getSimpleName();
	/**
	 * Carries the static background while the wheel is hidden; the background is cleared when the
	 * wheel is shown.
	 */
	View nowPlayingLayout;
	private TextView deviceNameText;
	private TextView auxStatusText;
	private TextView auxGuideText;
	private ImageView sourceCover;
	/**
	 * Its visibility is the toggle state read by toggleRotator and onPlaybackReady.
	 */
	private View wheelLayout;

	/**
	 * Inflated in onCreateView from one of two layouts, picked by isSoundBar(). Both layouts must
	 * contain every id bound in bindViews.
	 */
	private View rootView2 = null;
	/**
	 * Set on rotatorContainer in bindViews and removed there again when the wheel is not
	 * supported.
	 */
	protected View.OnClickListener rotatorClickListener = new ViewToggleListener(this);
	private Activity activity;
	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so each view creation pairs
	 * one registration with one removal.
	 */
	private BroadcastReceiver sourceReceiver = new TvSoundConnectReceiver(this);

	/**
	 * One listener serves both the EQ toggle and the volume button; the touch listener below
	 * serves both popup buttons.
	 */
	private View.OnClickListener controlClickListener = new PlaybackClickListener(this);
	private View.OnTouchListener controlTouchListener = new EqTouchListener(this);
	private ImageButton eqToggleButton;
	/**
	 * Null until the first showEqPopup, and reset to null in onStop so that the next show builds a
	 * new popup.
	 */
	AutoDismissPopup eqPopup;
	Button eqIconButton;
	Button eqTextButton;
	private ImageButton volumeButton;
	private View rotatorContainer;
	private String currentSource;

	/**
	 * Acts only when the connected source is TV SoundConnect. Status 1 shows the status text and
	 * hides the guide. Any other status sets the guide text, and device types other than 1 also
	 * swap to the guide and show "ready". For example, status 0 on device type 2 hides the status,
	 * shows the guide and sets the name to "ready". The views must already be bound.
	 */
	void refreshStatus(int connectStatus) {
		ConsoleLogger.debug(TAG, "refreshStatusText" + connectStatus);
		currentSource = InitApplication.getConnectedSource();
		if (currentSource.equalsIgnoreCase("TV SoundConnect")) {
			if (1 == connectStatus) {
				ConsoleLogger.debug(TAG, "refreshStatusText  TVSC_STATUS_CONNECTED");
				auxGuideText.setVisibility(View.INVISIBLE);
				auxStatusText.setVisibility(View.VISIBLE);
			} else {
				ConsoleLogger.debug(TAG, "refreshStatusText NOT TVSC_STATUS_CONNECTED");
				auxGuideText.setText(R.string.tv_nowplaying_string);
				if (InitApplication.getDeviceType() != 1) {
					auxStatusText.setVisibility(View.INVISIBLE);
					auxGuideText.setVisibility(View.VISIBLE);
					showStatusText(getString(R.string.ready));
				}
			}
		}

	}

	private void dismissPopup(PopupWindow popup) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/**
	 * Null or empty names are ignored, so the earlier text and visibility stay.
	 */
	void showStatusText(String sourceName) {
		if (sourceName != null && !sourceName.equals("")) {
			deviceNameText.setText(sourceName);
			deviceNameText.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews(View rootView2) {
		// Read first because stopRepeat below picks the background from it. Since it was just
		// read, stopRepeat normally sees no mismatch and skips updateView3, whose text views are
		// not bound until further down.
		currentSource = InitApplication.getConnectedSource(); // Background
																// depends on
																// currentSource

		// Sets rotator view and rotate wheel layout
		rotatorContainer = rootView2.findViewById(R.id.audio_playing_rotator_container);
		rotatorContainer.setOnClickListener(rotatorClickListener);
		wheelLayout = rootView2.findViewById(R.id.wheel_rotate_layout);
		// Sets now playing layout
		nowPlayingLayout = rootView2.findViewById(R.id.now_playing_layout);
		if (!InitApplication.isSupportDisplayWheel()) {
			wheelLayout.setVisibility(View.INVISIBLE);
			if (currentSource != null) {
				nowPlayingLayout.setBackgroundResource(stopRepeat());
			}
			rotatorContainer.setOnClickListener(null);
		} else {
			wheelLayout.setVisibility(View.VISIBLE);
		}

		// Sets Device Name
		deviceNameText = (TextView) rootView2.findViewById(R.id.tv_device_name);
		deviceNameText.setSelected(true);
		// Sets Status text
		auxStatusText = (TextView) rootView2.findViewById(R.id.tv_aux_status);
		auxGuideText = (TextView) rootView2.findViewById(R.id.tv_aux_guide);

		eqToggleButton = (ImageButton) rootView2.findViewById(R.id.audio_playing_eq_toggle);
		eqToggleButton.setOnClickListener(controlClickListener);
		volumeButton = (ImageButton) rootView2.findViewById(R.id.audio_playing_volume);
		volumeButton.setOnClickListener(controlClickListener);
		sourceCover = (ImageView) rootView2.findViewById(R.id.rotate_frame_source_cover);
		// The wheel container resized by startRepeat, so it must be bound before that call.
		rootView = (FrameLayout) rootView2.findViewById(R.id.audio_playing_rotator);

		if (InitApplication.isSupportDisplayWheel()) {
			startRepeat();
		}
	}

	/**
	 * Shows the EQ popup above v: a drop-down shifted up by popup height + anchor height + a
	 * 10dp gap in pixels. E.g. popup 50 px, anchor 40 px and a 10 px gap give a y offset of -100.
	 */
	final void showEqPopup(View v) {
		// Builds the popup on first use; its height is read on the next line.
		ensurePopup2();
		int dpi = AppTools.dpToPx(getActivity(), 10f);
		int height = eqPopup.getHeight() + v.getHeight() + dpi;
		eqPopup.showAsDropDown(v, 0, -height);
	}

	// Shrinks the rotator wheel to fit screens lower than 640dp
	private void startRepeat() {
		// Worked case: 1200 px at density 2 is 600 dp, which is below 640. If header plus footer
		// are 200 px, that is 100 dp, so the wheel gets 500 dp, which is 1000 px. A 1280 px screen
		// at density 2 is 640 dp and keeps its layout.
		int deviceHeight = activity.getResources().getDisplayMetrics().heightPixels;
		int deviceDp = AppTools.pxToDp(activity, deviceHeight);
		float displayDensity = activity.getResources().getDisplayMetrics().density;
		ConsoleLogger.debug(TAG, "changeRotatorLayout(), deviceHeight:" + deviceHeight + ", deviceDp: " + deviceDp
				+ ", displayDensity:" + displayDensity);
		if (deviceDp < 640) {
			ConsoleLogger.debug(TAG, "changeRotatorLayout(),deviceDp < 640, deviceDp is: " + deviceDp);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
			float header = activity.getResources().getDimension(R.dimen.home_toplayout_height);
			float footer = activity.getResources().getDimension(R.dimen.home_bottomlayout_height);
			// getDimension returns pixels; dividing by density turns them into dp to match
			// deviceDp.
			float homelayoutExceptWheel = (header + footer) / displayDensity;
			ConsoleLogger.debug(TAG, "changeRotatorLayout(),homelayoutExceptWheel is: " + homelayoutExceptWheel);
			float wheelAvailableDp = deviceDp - homelayoutExceptWheel;
			ConsoleLogger.debug(TAG, "changeRotatorLayout(),wheelAvailableDp is: " + wheelAvailableDp);
			int dpi = AppTools.dpToPx(activity, wheelAvailableDp);
			// Width and height get the same value, so the wheel stays square.
			lp.width = dpi;
			lp.height = dpi;
			rootView.setLayoutParams(lp);
		}
	}

	// Returns the now playing background image for the current source
	final int stopRepeat() {
		// Stays 0 for a null or unmatched source; setBackgroundResource(0) then removes the
		// background.
		int imgId = 0;
		if (currentSource != null) {
			ConsoleLogger.warning(TAG, "getNowPlayingImageResourceId, source: " + currentSource + "cur source: "
					+ InitApplication.getConnectedSource());
			// If the stored source has gone stale, updateView3 rereads currentSource and redraws
			// texts and cover, so the image below is picked for the new source. For example, a
			// stored "AUX" with "HDMI" connected returns the HDMI image.
			if (!currentSource.equalsIgnoreCase(InitApplication.getConnectedSource())) {
				updateView3();
			}

			if (currentSource.equalsIgnoreCase("AUX") || currentSource.equalsIgnoreCase("AUX1")) {
				imgId = (InitApplication.isSoundBar()) ? R.drawable.sound_home_wheel_img_aux_02 : R.drawable.home_bg_aux;
			} else if (currentSource.equalsIgnoreCase("AUX2")) {
				imgId = R.drawable.home_bg_aux2;
			} else if (currentSource.equalsIgnoreCase("TV SoundConnect")) {
				imgId = InitApplication.isSoundBar() ? R.drawable.sound_home_wheel_img_tv_02 : R.drawable.home_bg_tv;
			} else if (currentSource.equalsIgnoreCase("D.in")) {
				imgId = R.drawable.sound_home_wheel_img_din_02;
			} else if (currentSource.equalsIgnoreCase("HDMI")) {
				imgId = R.drawable.sound_home_wheel_img_hdmi_02;
			}
		}
		return imgId;
	}

	final void toggleRotator() {
		// Null until bindViews has run.
		if (wheelLayout == null) {
			ConsoleLogger.warning(TAG, "ERROR : Rotator is null");
			return;
		}
		// isShown also checks ancestors and window attachment, so a wheel that is marked visible
		// but not on screen takes the show branch.
		if (wheelLayout.isShown()) {
			// toggle off
			wheelLayout.setVisibility(View.INVISIBLE);
			nowPlayingLayout.setBackgroundResource(stopRepeat());
		} else {
			wheelLayout.setVisibility(View.VISIBLE);
			nowPlayingLayout.setBackgroundDrawable(null);
		}
	}

	/**
	 * Needs bound views and an attached activity. For AUX, HDMI and D.in it hides the name and
	 * status and shows a per-source guide. For TV SoundConnect, device type 1 shows the source
	 * name with the status, and other types show "ready" with the guide.
	 */
	private void updateView3() {
		currentSource = InitApplication.getConnectedSource();
		ConsoleLogger.debug(TAG, "updateView(), currentSource= " + currentSource);
		int imgId = 0;
		if (currentSource.equalsIgnoreCase("AUX") || currentSource.equalsIgnoreCase("AUX1")
				|| currentSource.equalsIgnoreCase("AUX2")) {
			deviceNameText.setVisibility(View.INVISIBLE);
			auxStatusText.setVisibility(View.INVISIBLE);
			auxGuideText.setText(R.string.aux_ready_string);
			auxGuideText.setVisibility(View.VISIBLE);
			if (InitApplication.isSoundBar()) {
				imgId = R.drawable.sound_home_wheel_img_aux_01;
			} else {
				if (currentSource.equalsIgnoreCase("AUX2")) {
					imgId = R.drawable.home_bg_aux2_wheel;
				} else {
					imgId = R.drawable.home_bg_aux_wheel;
				}
			}
		} else if (currentSource.equalsIgnoreCase("TV SoundConnect")) {
			String sourceName;
			if (InitApplication.getDeviceType() == 1) {
				sourceName = InitApplication.getSourceName();
				auxGuideText.setVisibility(View.INVISIBLE);
				auxStatusText.setVisibility(View.VISIBLE);
			} else {
				sourceName = getString(R.string.ready);
				auxStatusText.setVisibility(View.INVISIBLE);
				auxGuideText.setText(R.string.tv_nowplaying_string);
				auxGuideText.setVisibility(View.VISIBLE);
			}
			showStatusText(sourceName);
			if (InitApplication.isSoundBar()) {
				imgId = R.drawable.sound_home_wheel_img_tv_01;
			} else {
				imgId = R.drawable.home_bg_tv_wheel;
			}
		} else if (currentSource.equalsIgnoreCase("HDMI")) {
			imgId = R.drawable.sound_home_wheel_img_hdmi_01;
			deviceNameText.setVisibility(View.INVISIBLE);
			auxStatusText.setVisibility(View.INVISIBLE);
			auxGuideText.setText(R.string.hdmi_ready_string);
			auxGuideText.setVisibility(View.VISIBLE);
		} else if (currentSource.equalsIgnoreCase("D.in")) {
			imgId = R.drawable.sound_home_wheel_img_din_01;
			deviceNameText.setVisibility(View.INVISIBLE);
			auxStatusText.setVisibility(View.INVISIBLE);
			auxGuideText.setText(R.string.din_ready_string);
			auxGuideText.setVisibility(View.VISIBLE);
		}

		// An unmatched source leaves the previous cover in place.
		if (imgId == 0) {
			ConsoleLogger.debug(TAG, "Image is not set, Current Src:" + currentSource);
		} else {
			sourceCover.setImageResource(imgId);
		}
		// The background listener and the activity title are refreshed even when no source
		// matched.
		if (homeBgListener != null) {
			homeBgListener.onRefresh();
		}
		// Looks up a view in the activity's window, outside this fragment's layout.
		TextView contentText = (TextView) getActivity().getWindow().getDecorView().findViewById(R.id.home_content_tv);
		contentText.setText(R.string.now_playing);
	}

	final void clearDeviceName() {
		// The null check lets this run before bindViews.
		if (deviceNameText != null) {
			deviceNameText.setText("");
			deviceNameText.setVisibility(View.INVISIBLE);
		}
	}

	private void ensurePopup2() {
		if (eqPopup == null) {
			createPopup2();
		}
	}

	private void createPopup2() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View popupView = inflater.inflate(R.layout.eq_popup_layout, null);
		eqIconButton = (Button) popupView.findViewById(R.id.popup_eq_icon);
		eqIconButton.setOnTouchListener(controlTouchListener);
		eqTextButton = (Button) popupView.findViewById(R.id.popup_eq_tx);
		eqTextButton.setOnTouchListener(controlTouchListener);
		eqTextButton.setText(R.string.equalizer);

		int width = (int) AppTools.toDimension(getResources(), 1,
				208f);
		int height = (int) AppTools.toDimension(getResources(), 1, 50);
		eqPopup = new AutoDismissPopup(popupView, getActivity(), width,
				height, true);
		eqPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void updatePlayback() {
		ensurePopup();
		if (volumePopup == null) {
			return;
		}

		if (!volumePopup.isShowing()) {
			final DeviceInfo device = InitApplication.getDevice();
			if (device != null && device.connected) {
				SendCommandManager.send(CommandType.REQ_CUR_VOLUME);
				SendCommandManager.send(CommandType.REQ_CUR_MUTE);
			} else {
				final AudioManager am = AppTools.getAudioManager();
				final int currnetVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeValueText.setText(Integer.toString(currnetVol));
			}
			int pxToDp = AppTools.dpToPx(getActivity(), 116f);
			volumePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, pxToDp);
		}
	}

	@Override
	public void onPlaybackReady() {
		// Close EQ, Volume popup
		dismissPopup(eqPopup);
		dismissPopup(volumePopup);
		if (InitApplication.isSupportDisplayWheel()) {
			// Toggles only when the wheel is hidden, so the wheel always ends up shown.
			if (!wheelLayout.isShown()) {
				toggleRotator();
			}
			updateView3();
		} else if (nowPlayingLayout != null) {
			nowPlayingLayout.setBackgroundResource(stopRepeat());
		}
	}

	@Override
	public void onPopupHidden() {
		if (eqPopup != null && eqPopup.isShowing()) {
			eqPopup.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ConsoleLogger.debug(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		// Cached here because startRepeat reads it during onCreateView, which runs after onCreate.
		activity = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ConsoleLogger.debug(TAG, "onCreateView()");

		IntentFilter filter = new IntentFilter("com.samsung.samsungband.intent.action.TVSC_INFO_ACTION");
		filter.addAction("com.intent.action.SWITCH_SOURCE_ACTION");

		getActivity().registerReceiver(sourceReceiver, filter);

		// Either layout must supply every id used by bindViews.
		if (InitApplication.isSoundBar()) {
			rootView2 = inflater.inflate(R.layout.sat_aux_and_tvsoundconnect_layout, null);
		} else {
			rootView2 = inflater.inflate(R.layout.aux_and_tvsoundconnect_layout, null);
		}
		bindViews(rootView2);
		return rootView2;
	}

	@Override
	public void onDestroy() {
		ConsoleLogger.debug(TAG, "onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		ConsoleLogger.debug(TAG, "onDestroyView()");

		getActivity().unregisterReceiver(sourceReceiver);
		super.onDestroyView();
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
		// Redraws for the connected source on every resume, since it may have changed while the
		// fragment was paused.
		updateView3();
	}

	@Override
	public void onStart() {
		ConsoleLogger.debug(TAG, "onStart()");
		super.onStart();
	}

	@Override
	public void onStop() {
		ConsoleLogger.debug(TAG, "onStop()");
		super.onStop();
		dismissPopup(eqPopup);
		dismissPopup(volumePopup);
		// Only the EQ popup is nulled; the volume popup is dismissed but kept.
		eqPopup = null;
	}
}
