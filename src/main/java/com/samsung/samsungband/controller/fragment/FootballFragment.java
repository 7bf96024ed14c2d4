/*
 * Drives the football sound-effect screen: four effect buttons whose touches FootballTouchListener
 * turns into device commands, a three-way mode selector, a guide overlay and a one-time tips
 * dialog. onStart switches the device into football mode and onStop switches it back. Mode changes
 * go out through onIndexSelected and come back in through AudioEffectReceiver, and both paths end
 * in updateModeVisibility. The helper listeners read package-private fields here (guideView,
 * guideCheckBox, tipsDialog, prefsEditor and the effect buttons), so bindViews or onResume must
 * set those before any listener fires.
 */
package com.samsung.samsungband.controller.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.view.OnIndexSelectedListener2;
import com.samsung.samsungband.view.SelectView;

public class FootballFragment extends Fragment implements OnIndexSelectedListener2 {
	/**
	 * Kept so onDestroyView unregisters the same instance that onCreateView registered.
	 */
	private BroadcastReceiver audioEffectReceiver;
	private ImageView announcerButton;
	private ImageView normalButton;
	private ImageView stadiumButton;
	private SelectView modeSelector;
	CheckBox guideCheckBox;
	/**
	 * Shared by the guide close button and the overlay itself; only the close button's id leads to
	 * any action.
	 */
	private View.OnClickListener guideClickListener = new GuideCloseListener(this);
	View guideView;
	private View guideTextLabel;
	ImageView sirenButton;
	ImageView cheering2Button;
	ImageView cheering1Button;
	ImageView vuvuzelaButton;
	Dialog tipsDialog;
	private SharedPreferences prefs;
	private TextView guideTextView;
	/**
	 * Set only in onResume on devices without the display wheel; TipsDismissListener checks it for
	 * null.
	 */
	SharedPreferences.Editor prefsEditor;
	private View.OnTouchListener touchListener = new FootballTouchListener(this);

	/**
	 * Shows the string guideId in a small dialog; its button, through TipsDismissListener, saves
	 * themePrefsKey as false so onResume stops showing it.
	 */
	private void showTipsDialog(int guideId, final String themePrefsKey) {
		// Dismissing a dialog still on screen keeps repeated onResume calls from stacking two
		// dialogs.
		if ((tipsDialog != null) && (tipsDialog.isShowing())) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
		tipsDialog = new Dialog(getActivity());
		// Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
		tipsDialog.requestWindowFeature(1);
		WindowManager.LayoutParams tipsDLGParams = tipsDialog.getWindow().getAttributes();
		// 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so the 40 dp y offset is measured down from
		// the top edge.
		tipsDLGParams.gravity = 51;
		tipsDLGParams.y = AppTools.dpToPx(getActivity(), 40.0F);

		tipsDialog.setContentView(R.layout.party_tips_dialog);

		TextView tv = (TextView) tipsDialog.findViewById(R.id.tips_text_view);
		tv.setText(guideId);
		Button btn = (Button) tipsDialog.findViewById(R.id.tips_cancel_btn);
		btn.setOnClickListener(new TipsDismissListener(this, themePrefsKey));

		// Because the dialog is not cancelable, the back key can't close it; only the cancel
		// button can, and that button is also what saves the preference.
		tipsDialog.setCancelable(false);
		tipsDialog.show();
	}

	/**
	 * guideView is looked up in the activity, not in root, so the overlay must be part of the
	 * MainActivity layout.
	 */
	private void bindViews(View root) {
		cheering1Button = (ImageView) root.findViewById(R.id.football_cheering1);
		cheering2Button = (ImageView) root.findViewById(R.id.football_cheering2);
		sirenButton = (ImageView) root.findViewById(R.id.football_siren);
		vuvuzelaButton = (ImageView) root.findViewById(R.id.football_vuvuzela);

		sirenButton.setOnTouchListener(touchListener);
		vuvuzelaButton.setOnTouchListener(touchListener);
		cheering1Button.setOnTouchListener(touchListener);
		cheering2Button.setOnTouchListener(touchListener);

		announcerButton = (ImageView) root.findViewById(R.id.idbtnAnnouncer);
		normalButton = (ImageView) root.findViewById(R.id.idbtnNormal);
		stadiumButton = ((ImageView) root.findViewById(R.id.idbtnStadium));
		guideView = ((MainActivity) getActivity()).findViewById(R.id.guide_football_mode);
		guideCheckBox = ((CheckBox) guideView.findViewById(R.id.cb_guide_on_off));

		View guideCloseButton = guideView.findViewById(R.id.ib_guide_close);
		guideCloseButton.setOnClickListener(this.guideClickListener);
		guideView.setOnClickListener(this.guideClickListener);

		this.modeSelector = ((SelectView) root.findViewById(R.id.idbtnBk_AnnouncerAndStadium));
		this.modeSelector.setListener(this);
		this.guideTextView = ((TextView) root.findViewById(R.id.tv_sm_guide));
		// Without the display wheel, the guide text is removed from layout (8 is View.GONE), and
		// the overlay's text label gets a handler that flips the checkbox.
		if (!InitApplication.isSupportDisplayWheel()) {
			this.guideTextView.setVisibility(8);
		}
		if (!InitApplication.isSupportDisplayWheel()) {
			this.guideTextLabel = this.guideView.findViewById(R.id.cb_guide_text);
			this.guideTextLabel.setOnClickListener(new GuideToggleListener(this));
		}
	}

	/**
	 * Shows only the button whose id equals state, using 0 = View.VISIBLE and 4 = View.INVISIBLE
	 * so hidden buttons keep their space. For example, idbtnStadium leaves only stadium visible,
	 * and an unknown id hides all three.
	 */
	final void updateModeVisibility(int state) {
		if (state == R.id.idbtnAnnouncer) {
			this.announcerButton.setVisibility(0);
		} else {
			this.announcerButton.setVisibility(4);
		}
		if (state == R.id.idbtnStadium) {
			this.stadiumButton.setVisibility(0);
		} else {
			this.stadiumButton.setVisibility(4);
		}
		if (state == R.id.idbtnNormal) {
			this.normalButton.setVisibility(0);
		} else {
			this.normalButton.setVisibility(4);
		}
	}

	@Override
	public void onIndexSelected(int id) {
		updateModeVisibility(id);
		if (id == R.id.idbtnAnnouncer) {
			SendCommandManager.send(CommandType.FOOTBALL_MODE_CHANGED, Integer.valueOf(1));
		} else if (id == R.id.idbtnNormal) {
			SendCommandManager.send(CommandType.FOOTBALL_MODE_CHANGED, Integer.valueOf(0));
		} else if (id == R.id.idbtnStadium) {
			SendCommandManager.send(CommandType.FOOTBALL_MODE_CHANGED, Integer.valueOf(2));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflating with a null parent means container's layout params are not applied to root.
		View root = inflater.inflate(R.layout.activity_football, null);
		bindViews(root);

		// The title view belongs to the activity's window, outside this fragment's layout.
		TextView tvActivityName = (TextView) getActivity().getWindow().getDecorView()
				.findViewById(R.id.home_content_tv);
		tvActivityName.setText(R.string.football_mode);

		this.audioEffectReceiver = new AudioEffectReceiver(this);
		IntentFilter audioEffectFilter = new IntentFilter("com.intent.action.CURRENT_AUDIO_EFFECT_ACTION");
		// Registered here and unregistered in onDestroyView, so broadcasts only arrive while this
		// view exists.
		getActivity().registerReceiver(this.audioEffectReceiver, audioEffectFilter);

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After this, broadcasts no longer reach updateModeVisibility with the buttons of a
		// destroyed view.
		getActivity().unregisterReceiver(this.audioEffectReceiver);
		if ((this.tipsDialog != null) && (this.tipsDialog.isShowing())) {
			this.tipsDialog.dismiss();
			this.tipsDialog = null;
		}
	}

	@Override
	public void onPause() {
		// Hiding the overlay on pause lets onResume decide again from the "guideOn" preference.
		if (this.guideView.isShown()) {
			this.guideView.setVisibility(4);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// "guideOn" defaults to true, so the overlay keeps showing until it is closed with the box
		// ticked. The box is cleared each time the overlay shows.
		if (InitApplication.getSettingsPrefs().getBoolean("guideOn", true)) {
			this.guideView.setVisibility(0);
			this.guideCheckBox.setChecked(false);
		} else {
			this.guideView.setVisibility(4);
		}
		if (!InitApplication.isSupportDisplayWheel()) {
			// Mode 0 is Context.MODE_PRIVATE. The editor is kept for TipsDismissListener, and the
			// tips dialog keeps appearing until "TipsFootball" is saved as false.
			this.prefs = getActivity().getSharedPreferences("SamsungBandDJBeatTipsManualHigh", 0);
			this.prefsEditor = this.prefs.edit();
			if (this.prefs.getBoolean("TipsFootball", true)) {
				showTipsDialog(R.string.guide_football_play, "TipsFootball");
			}
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		// These are sent before super.onStart. onStop sends 0 for the football mode and mute
		// control to undo the 1s sent here; the current-mode command has no counterpart there.
		SendCommandManager.send(CommandType.AUDIO_CURRENT_MODE, Integer.valueOf(5));
		SendCommandManager.send(CommandType.FOOTBALL_MODE_SET, Integer.valueOf(1));
		SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, Integer.valueOf(1));
		super.onStart();
	}

	@Override
	public void onStop() {
		SendCommandManager.send(CommandType.FOOTBALL_MODE_SET, Integer.valueOf(0));
		SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, Integer.valueOf(0));
		super.onStop();
	}
}
