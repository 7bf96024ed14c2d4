/*
 * Lets the user pick and play colors for a left and a right speaker. setColorSelectMode switches
 * the view between a play state, with the big speaker buttons and the change button, and an edit
 * state, with the small buttons, two palettes, Reset and Done. Building the view loads stored
 * drawable ids and color bytes from private preferences and sends the two bytes once with
 * BEATWAVING1. ColorWheelTouchListener and SpeakerClickListener2 read and write the
 * package-private views and colorValues directly. Tip dialogs appear on resume when the display
 * wheel is not supported, and TipDismissListener turns each one off for good.
 */
package com.samsung.samsungband.controller.party;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.view.SpeakerButton;

public class SpeakerColorFragment extends Fragment implements View.OnClickListener {

	static final String TAG = SpeakerColorFragment.class.getSimpleName();

	/**
	 * Set in onAttach and used in onCreateView and onResume, which both run after attach.
	 */
	private Context context;

	/**
	 * tipsPrefs stays null until onResume on devices without display wheel support; onClick checks
	 * it for null before reading.
	 */
	private SharedPreferences colorPrefs, tipsPrefs;

	private SharedPreferences.Editor colorEditor;

	/**
	 * Also null until onResume; TipDismissListener skips saving when it is null.
	 */
	SharedPreferences.Editor tipsEditor;

	Dialog tipsDialog;

	private TextView tipTextView;
	
	/**
	 * Drawable resource ids in the order big left, big right, small left, small right, the same
	 * order as the four color preference keys.
	 */
	int[] colorValues;

	private View colorChangeButton;

	private View resetAllButton;

	private View doneButton;
	
	private View.OnTouchListener touchListener = new ColorWheelTouchListener(
	        this);

	private View.OnClickListener clickListener = new SpeakerClickListener2(this);

	SpeakerButton bigLeftSpeaker;

	SpeakerButton bigRightSpeaker;

	private SpeakerButton smallLeftSpeaker;

	private SpeakerButton smallRightSpeaker;

	ImageView leftPalette;

	ImageView rightPalette;

	ImageView bigLeftImage;

	ImageView bigRightImage;

	ImageView smallLeftImage;

	ImageView smallRightImage;

	LinearLayout bigSpeakerLayout;

	private LinearLayout smallSpeakerLayout;

	Animation leftBlink;

	Animation rightBlink;

	/**
	 * Compared exactly with the screen ratio to choose the flat layout; any other ratio, even a
	 * close one, gets the regular layout.
	 */
	private final double screenScale = 0.75;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	/**
	 * Keeps one tip dialog at a time by dismissing a showing one first. The dialog sits at the top
	 * left, 112 dp down, and closes only through its cancel button, whose listener records
	 * localKey as seen.
	 */
	private void showTipsDialog(int tipStringId, String localKey) {
		if (tipsDialog != null && tipsDialog.isShowing()) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}

		tipsDialog = new Dialog(getActivity());
		tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = tipsDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.TOP | Gravity.LEFT;

		wl.y = AppTools.dpToPx(getActivity(), 112.0F);
		tipsDialog.setContentView(R.layout.party_tips_dialog);
		((TextView) tipsDialog.findViewById(R.id.tips_text_view))
				.setText(tipStringId);
		Button cancelBtn = (Button) tipsDialog
				.findViewById(R.id.tips_cancel_btn);
		cancelBtn.setOnClickListener(new TipDismissListener(
		        SpeakerColorFragment.this, localKey));
		// Let the user press only on the button to dismiss the dialog
		tipsDialog.setCancelable(false);
		
		tipsDialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;

		if (Double.compare(InitApplication.getScreenRatio(), screenScale) == 0) {
			view = inflater.inflate(
					R.layout.fragment_beat_user_new_unhigh9000_flat, null);
		} else {
			view = inflater.inflate(R.layout.fragment_beat_user_new_unhigh9000,
					null);
		}

		// These preferences also back the Reset and Done buttons through colorEditor.
		colorPrefs = context.getSharedPreferences("SamsungBandDJBeatSpeakerColor",
				Context.MODE_PRIVATE);

		colorEditor = colorPrefs.edit();

		colorValues = new int[4];

		tipTextView = (TextView) view.findViewById(R.id.id_TextColorTip);
		// Without wheel support the inline tip text is hidden, and tips come as dialogs from
		// onResume instead.
		if (InitApplication.isSupportDisplayWheel() == false) {
			tipTextView.setVisibility(View.GONE);
		}
		colorChangeButton = view.findViewById(R.id.btn_color_change);
		resetAllButton = view.findViewById(R.id.btn_reset_all);
		doneButton = view.findViewById(R.id.btn_done);
		colorChangeButton.setOnClickListener(this);
		resetAllButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);

		bigLeftSpeaker = (SpeakerButton) view
				.findViewById(R.id.idSpeakerBigBtnLeft);
		bigLeftSpeaker.setOnClickListener(clickListener);
		bigRightSpeaker = (SpeakerButton) view
				.findViewById(R.id.idSpeakerBigBtnRight);
		bigRightSpeaker.setOnClickListener(clickListener);
		smallLeftSpeaker = (SpeakerButton) view
				.findViewById(R.id.idSpeakerSmallBtnLeft);
		smallLeftSpeaker.setOnClickListener(clickListener);
		smallRightSpeaker = (SpeakerButton) view
				.findViewById(R.id.idSpeakerSmallBtnRight);
		smallRightSpeaker.setOnClickListener(clickListener);

		leftPalette = (ImageView) view.findViewById(R.id.idSelectColortLeft);
		leftPalette.setOnTouchListener(touchListener);
		rightPalette = (ImageView) view.findViewById(R.id.idSelectColortRight);
		rightPalette.setOnTouchListener(touchListener);

		bigLeftImage = (ImageView) view.findViewById(R.id.idShowBigColorLeft);
		bigRightImage = (ImageView) view
				.findViewById(R.id.idShowBigColorRight);
		smallLeftImage = (ImageView) view
				.findViewById(R.id.idShowSmallColorLeft);
		smallRightImage = (ImageView) view
				.findViewById(R.id.idShowSmallColorRight);

		// The defaults apply until Done or Reset has saved once: both sides then show the on_04
		// drawables.
		colorValues[0] = colorPrefs.getInt(
				"mColorBigLeft",
				R.drawable.beatwave_btn_speaker_big_on_04);
		colorValues[1] = colorPrefs.getInt(
				"mColorBigRight",
				R.drawable.beatwave_btn_speaker_big_on_04);
		colorValues[2] = colorPrefs.getInt(
				"mColorSmallLeft",
				R.drawable.beatwave_btn_speaker_small_on_04);
		colorValues[3] = colorPrefs.getInt(
				"mColorSmallRight",
				R.drawable.beatwave_btn_speaker_small_on_04);

		bigLeftImage.setImageResource(colorValues[0]);
		bigRightImage.setImageResource(colorValues[1]);
		smallLeftImage.setImageResource(colorValues[2]);
		smallRightImage.setImageResource(colorValues[3]);

		byte[] bigValues = new byte[4];

		// Bytes are stored as ints and cut back to a byte here, with 0 when unset. Slots 2 and 3
		// copy slots 0 and 1, the frame layout SpeakerClickListener2 also sends.
		bigValues[0] = (byte) colorPrefs.getInt("mValueBigLeft", 0);
		bigValues[1] = (byte) colorPrefs
				.getInt("mValueBigRight", 0);
		bigValues[2] = bigValues[0];
		bigValues[3] = bigValues[1];

		bigLeftSpeaker.setColorByte(bigValues[0]);
		bigRightSpeaker.setColorByte(bigValues[1]);

		bigSpeakerLayout = (LinearLayout) view
				.findViewById(R.id.big_speaker_layout);
		smallSpeakerLayout = (LinearLayout) view
				.findViewById(R.id.small_speaker_layout);

		leftBlink = AnimationUtils.loadAnimation(context, R.anim.speaker_blink);
		rightBlink = AnimationUtils
				.loadAnimation(context, R.anim.speaker_blink);

		// Sends the stored colors each time the view is built, before any tap.
		SendCommandManager.send(CommandType.BEATWAVING1, bigValues);

		return view;
	}

	/**
	 * true shows the play state and false the edit state. Entering edit always opens the left
	 * palette and stops both blinks, so no animation keeps running on a hidden big image.
	 */
	void setColorSelectMode(boolean changeOrNot) {
		if (changeOrNot) {
			tipTextView.setText(R.string.changecolortip);
			colorChangeButton.setVisibility(View.VISIBLE);
			resetAllButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);

			bigSpeakerLayout.setVisibility(View.VISIBLE);
			smallSpeakerLayout.setVisibility(View.GONE);

		} else {
			tipTextView.setText(R.string.selectcolortip);
			colorChangeButton.setVisibility(View.GONE);
			resetAllButton.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.VISIBLE);

			bigSpeakerLayout.setVisibility(View.GONE);
			smallSpeakerLayout.setVisibility(View.VISIBLE);

			leftPalette.setVisibility(View.VISIBLE);
			rightPalette.setVisibility(View.INVISIBLE);

			leftBlink.cancel();
			leftBlink.reset();
			rightBlink.cancel();
			rightBlink.reset();
			bigLeftImage.setAnimation(null);
			bigRightImage.setAnimation(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_color_change: {
			setColorSelectMode(false);
			if (InitApplication.isSupportDisplayWheel() == false) {
				// tipsPrefs is set in onResume, so a tap before the first resume skips this tip.
				if (tipsPrefs != null) {
					boolean showTips = tipsPrefs.getBoolean("TipsManualSelectColor",true);
					if (showTips) {//If tips preference is false do not show tips display; Else show the Tips
						showTipsDialog(R.string.selectcolortip, "TipsManualSelectColor");
					}
				}
			}
		}
			break;
		// Reset writes the defaults to the views, colorValues and preferences at once. It sends no
		// command to the device.
		case R.id.btn_reset_all: {
			setColorSelectMode(true);
			bigLeftImage
					.setImageResource(R.drawable.beatwave_btn_speaker_big_on_04);
			bigRightImage
					.setImageResource(R.drawable.beatwave_btn_speaker_big_on_04);
			smallLeftImage
					.setImageResource(R.drawable.beatwave_btn_speaker_small_on_04);
			smallRightImage
					.setImageResource(R.drawable.beatwave_btn_speaker_small_on_04);
			colorValues[0] = R.drawable.beatwave_btn_speaker_big_on_04;
			colorValues[1] = R.drawable.beatwave_btn_speaker_big_on_04;
			colorValues[2] = R.drawable.beatwave_btn_speaker_small_on_04;
			colorValues[3] = R.drawable.beatwave_btn_speaker_small_on_04;

			// The small speakers are zeroed too, though only the two big bytes are saved.
			bigLeftSpeaker.setColorByte((byte) 0x00);
			bigRightSpeaker.setColorByte((byte) 0x00);
			smallLeftSpeaker.setColorByte((byte) 0x00);
			smallRightSpeaker.setColorByte((byte) 0x00);

			colorEditor.putInt("mColorBigLeft",
					R.drawable.beatwave_btn_speaker_big_on_04);
			colorEditor.putInt("mColorBigRight",
					R.drawable.beatwave_btn_speaker_big_on_04);
			colorEditor.putInt("mColorSmallLeft",
					R.drawable.beatwave_btn_speaker_small_on_04);
			colorEditor.putInt("mColorSmallRight",
					R.drawable.beatwave_btn_speaker_small_on_04);

			colorEditor.putInt("mValueBigLeft", 0x00);
			colorEditor.putInt("mValueBigRight", 0x00);
			colorEditor.commit();
		}

			break;
		// The saved bytes are sign-extended by putInt; for example, byte 0x85 is stored as -123,
		// and the (byte) cast on load turns it back into 0x85.
		case R.id.btn_done: {
			setColorSelectMode(true);

			colorEditor.putInt("mColorBigLeft",
					colorValues[0]);
			colorEditor.putInt("mColorBigRight",
					colorValues[1]);
			colorEditor.putInt("mColorSmallLeft",
					colorValues[2]);
			colorEditor.putInt("mColorSmallRight",
					colorValues[3]);

			colorEditor.putInt("mValueBigLeft",
					bigLeftSpeaker.getColorByte());
			colorEditor.putInt("mValueBigRight",
					bigRightSpeaker.getColorByte());
			colorEditor.commit();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismissed here so the dialog does not outlive its view.
		if (tipsDialog!=null && tipsDialog.isShowing()) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}			
	}

	@Override
	public void onResume() {
	super.onResume();
		if(InitApplication.isSupportDisplayWheel() ==false)
		{
			tipsPrefs = context.getSharedPreferences("SamsungBandDJBeatTipsManualHigh",
							Context.MODE_PRIVATE);
			tipsEditor = tipsPrefs.edit();
			// The tip reappears on every resume until its cancel button stores false under this
			// key.
			boolean showTips = tipsPrefs.getBoolean("TipsManual",true);
			if (showTips) {//If tips preference is false do not show tips display; Else show the Tips
				showTipsDialog(R.string.changecolortip, "TipsManual");
			}
		}
	}

}
