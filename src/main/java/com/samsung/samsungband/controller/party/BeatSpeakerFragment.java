/*
 * Shows four speaker buttons that send a color command when tapped, and an edit mode where round
 * pallets set each speaker's color. onCreateView restores six drawable ids and four color bytes
 * from private preferences, shows them, and sends the four bytes once. PalletTouchListener and
 * SpeakerClickListener receive this fragment and read and write its package-private views,
 * colorIds and animations directly. Done saves colorIds and the speaker bytes back, and Reset All
 * writes the defaults. When InitApplication reports no display wheel, one-time tip dialogs appear,
 * each closed through TipsDismissListener, which clears its preference flag.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class BeatSpeakerFragment extends Fragment implements OnClickListener {

	/**
	 * PalletTouchListener also uses this as its log tag.
	 */
	static final String TAG = BeatSpeakerFragment.class.getSimpleName();

	/**
	 * Set in onAttach. onCreateView, onResume and showTips all read it, so they rely on onAttach
	 * running first, which the fragment lifecycle does.
	 */
	private Context context;

	/**
	 * Package-private so the listener classes can reach them. These four speakers each hold a
	 * color byte that is sent and saved; the two small speakers' bytes are only set to zero by
	 * Reset All.
	 */
	SpeakerButton topLeftSpeaker, topRightSpeaker, bigLeftSpeaker, bigRightSpeaker;
	private SpeakerButton smallLeftSpeaker, smallRightSpeaker;
	/**
	 * There is one pallet per editable color: the top pallets serve the top speakers, and each
	 * bottom pallet serves one side's big and small speaker. In edit mode showPallet leaves one
	 * VISIBLE and the rest INVISIBLE, while outside it Done and Reset All make them GONE.
	 */
	ImageView topLeftPallet, topRightPallet, bottomLeftPallet, bottomRightPallet;
	/**
	 * Images showing each speaker's chosen color drawable; colorIds mirrors their resource ids.
	 */
	ImageView topLeftColor, topRightColor, bigLeftColor, bigRightColor, smallLeftColor, smallRightColor;
	/**
	 * Its visibility acts as the mode flag. VISIBLE means play mode; GONE means edit mode, with
	 * smallSpeakerLayout shown instead.
	 */
	LinearLayout bigSpeakerLayout;
	private LinearLayout smallSpeakerLayout;
	/**
	 * Each playable speaker has its own blink animation, so restarting one does not reset the
	 * others.
	 */
	Animation animTopLeft, animTopRight, animBigLeft, animBigRight;

	/**
	 * Drawable ids of the six color images, in the order top-left, top-right, big-left,
	 * small-left, big-right, small-right. The pallet listener updates it, and Done saves each
	 * entry under the matching mColor key.
	 */
	int[] colorIds;

	private TextView tipText;
	private View colorChangeButton, resetAllButton, doneButton;

	/**
	 * Holds drawable ids under the six mColor keys and speaker bytes under the four mValue keys.
	 */
	private SharedPreferences colorPrefs;
	private SharedPreferences.Editor colorEditor;

	/**
	 * Set only in onResume, and only when there is no display wheel, so this and tipsPrefs
	 * otherwise stay null. The color-change tip and TipsDismissListener both check for that.
	 */
	SharedPreferences.Editor tipsEditor;
	private SharedPreferences tipsPrefs;
	/**
	 * This fragment keeps at most one tip dialog, because showTips dismisses any earlier one
	 * first.
	 */
	Dialog tipsDialog;

	/**
	 * This is the screen ratio that selects the flat layout. Double.compare returns 0 only for an
	 * equal value, so the ratio must be exactly 0.75.
	 */
	private final double flatScale = 0.75;

	private OnTouchListener palletTouchListener = new PalletTouchListener(this);

	private OnClickListener speakerClickListener = new SpeakerClickListener(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		if (Double.compare(InitApplication.getScreenRatio(), flatScale) == 0) {
			view = inflater.inflate(R.layout.fragment_beat_user_high9000_flat, null);
		} else {
			view = inflater.inflate(R.layout.fragment_beat_user_high9000, null);
		}

		// Colors are read on every view creation, so whatever Done or Reset All committed shows
		// the next time the page opens.
		colorPrefs = context.getSharedPreferences("SamsungBandDJBeatSpeakerColorHigh", Activity.MODE_PRIVATE);
		colorEditor = colorPrefs.edit();

		colorIds = new int[6];

		tipText = (TextView) view.findViewById(R.id.id_TextColorTip);
		if (!InitApplication.isSupportDisplayWheel()) {
			tipText.setVisibility(View.GONE);
		}

		colorChangeButton = view.findViewById(R.id.btn_color_change);
		colorChangeButton.setOnClickListener(this);
		resetAllButton = view.findViewById(R.id.btn_reset_all);
		resetAllButton.setOnClickListener(this);
		doneButton = view.findViewById(R.id.btn_done);
		doneButton.setOnClickListener(this);

		topLeftSpeaker = (SpeakerButton) view.findViewById(R.id.speaker_top_left);
		topLeftSpeaker.setOnClickListener(speakerClickListener);
		topRightSpeaker = (SpeakerButton) view.findViewById(R.id.speaker_top_right);
		topRightSpeaker.setOnClickListener(speakerClickListener);
		bigLeftSpeaker = (SpeakerButton) view.findViewById(R.id.speaker_big_left);
		bigLeftSpeaker.setOnClickListener(speakerClickListener);
		bigRightSpeaker = (SpeakerButton) view.findViewById(R.id.speaker_big_right);
		bigRightSpeaker.setOnClickListener(speakerClickListener);
		smallLeftSpeaker = (SpeakerButton) view.findViewById(R.id.speaker_small_left);
		smallLeftSpeaker.setOnClickListener(speakerClickListener);
		smallRightSpeaker = (SpeakerButton) view.findViewById(R.id.speaker_small_right);
		smallRightSpeaker.setOnClickListener(speakerClickListener);

		topLeftPallet = (ImageView) view.findViewById(R.id.pallet_top_left);
		topLeftPallet.setOnTouchListener(palletTouchListener);
		topRightPallet = (ImageView) view.findViewById(R.id.pallet_top_right);
		topRightPallet.setOnTouchListener(palletTouchListener);
		bottomLeftPallet = (ImageView) view.findViewById(R.id.pallet_bottom_left);
		bottomLeftPallet.setOnTouchListener(palletTouchListener);
		bottomRightPallet = (ImageView) view.findViewById(R.id.pallet_bottom_right);
		bottomRightPallet.setOnTouchListener(palletTouchListener);

		topLeftColor = (ImageView) view.findViewById(R.id.color_top_left);
		topRightColor = (ImageView) view.findViewById(R.id.color_top_right);
		bigLeftColor = (ImageView) view.findViewById(R.id.color_big_left);
		bigRightColor = (ImageView) view.findViewById(R.id.color_big_right);
		smallLeftColor = (ImageView) view.findViewById(R.id.color_small_left);
		smallRightColor = (ImageView) view.findViewById(R.id.color_small_right);

		// Unset keys fall back to the same drawables that Reset All writes.
		colorIds[0] = colorPrefs.getInt("mColorTopLeft", R.drawable.beatwave_btn_speaker_small_on_04);
		colorIds[1] = colorPrefs.getInt("mColorTopRight", R.drawable.beatwave_btn_speaker_small_on_04);
		colorIds[2] = colorPrefs.getInt("mColorBigLeft", R.drawable.beatwave_btn_speaker_big_on_04);
		colorIds[3] = colorPrefs.getInt("mColorSmallLeft", R.drawable.beatwave_btn_speaker_small_on_04);
		colorIds[4] = colorPrefs.getInt("mColorBigRight", R.drawable.beatwave_btn_speaker_big_on_04);
		colorIds[5] = colorPrefs.getInt("mColorSmallRight", R.drawable.beatwave_btn_speaker_small_on_04);

		topLeftColor.setImageResource(colorIds[0]);
		topRightColor.setImageResource(colorIds[1]);
		bigLeftColor.setImageResource(colorIds[2]);
		smallLeftColor.setImageResource(colorIds[3]);
		bigRightColor.setImageResource(colorIds[4]);
		smallRightColor.setImageResource(colorIds[5]);

		// The stored ints are narrowed back to bytes. Done stores the sign-extended value of
		// getColorByte, so the cast returns the same byte: a stored -128 gives (byte) -128. The
		// order big-left, big-right, top-left, top-right matches what SpeakerClickListener sends.
		byte[] defaultValues = new byte[] { (byte) colorPrefs.getInt("mValueBigLeft", 0),
				(byte) colorPrefs.getInt("mValueBigRight", 0), (byte) colorPrefs.getInt("mValueTopLeft", 0),
				(byte) colorPrefs.getInt("mValueTopRight", 0) };

		bigLeftSpeaker.setColorByte(defaultValues[0]);
		bigRightSpeaker.setColorByte(defaultValues[1]);
		topLeftSpeaker.setColorByte(defaultValues[2]);
		topRightSpeaker.setColorByte(defaultValues[3]);

		bigSpeakerLayout = (LinearLayout) view.findViewById(R.id.big_speaker);

		smallSpeakerLayout = (LinearLayout) view.findViewById(R.id.small_speaker);

		animTopLeft = AnimationUtils.loadAnimation(context, R.anim.speaker_blink);
		animTopRight = AnimationUtils.loadAnimation(context, R.anim.speaker_blink);
		animBigLeft = AnimationUtils.loadAnimation(context, R.anim.speaker_blink);
		animBigRight = AnimationUtils.loadAnimation(context, R.anim.speaker_blink);

		// The command takes an Object array whose single element is the four-byte array, so the
		// saved colors are sent once, as soon as the view is built.
		Object[] value = new Object[1];
		value[0] = defaultValues;
		SendCommandManager.send(CommandType.BEATWAVING1, value);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enters edit mode: swaps the big speakers for the small ones, shows the top color images
		// and opens only the top-left pallet.
		case R.id.btn_color_change:
			tipText.setText(R.string.selectcolortip);
			colorChangeButton.setVisibility(View.GONE);
			resetAllButton.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.VISIBLE);
			bigSpeakerLayout.setVisibility(View.GONE);
			smallSpeakerLayout.setVisibility(View.VISIBLE);
			topLeftPallet.setVisibility(View.VISIBLE);
			topLeftColor.setVisibility(View.VISIBLE);
			topRightColor.setVisibility(View.VISIBLE);
			this.showPallet(R.id.pallet_top_left);

			// Stops any blink started in play mode, so the color images stay still while a color
			// is being chosen.
			animTopLeft.cancel();
			animTopLeft.reset();
			animTopRight.cancel();
			animTopRight.reset();
			animBigLeft.cancel();
			animBigLeft.reset();
			animBigRight.cancel();
			animBigRight.reset();

			// tipsPrefs is null unless onResume set it, and then the tip is skipped. Once the
			// tip's cancel button stores false under this key, the tip no longer appears.
			if (!InitApplication.isSupportDisplayWheel() && tipsPrefs != null && tipsPrefs.getBoolean("TipsManualSelectColor", true)) {
				showTips(R.string.selectcolortip, "TipsManualSelectColor");
			}
			break;

		// Leaves edit mode and restores every default in the views, colorIds, the speaker bytes and
		// the preferences.
		case R.id.btn_reset_all:
			tipText.setText(R.string.changecolortip);
			colorChangeButton.setVisibility(View.VISIBLE);
			resetAllButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			bigSpeakerLayout.setVisibility(View.VISIBLE);
			smallSpeakerLayout.setVisibility(View.GONE);
			topLeftPallet.setVisibility(View.GONE);
			topRightPallet.setVisibility(View.GONE);
			bottomLeftPallet.setVisibility(View.GONE);
			bottomRightPallet.setVisibility(View.GONE);
			topLeftColor.setVisibility(View.INVISIBLE);
			topRightColor.setVisibility(View.INVISIBLE);
			topLeftColor.setImageResource(R.drawable.beatwave_btn_speaker_small_on_04);
			topRightColor.setImageResource(R.drawable.beatwave_btn_speaker_small_on_04);
			bigLeftColor.setImageResource(R.drawable.beatwave_btn_speaker_big_on_04);
			smallLeftColor.setImageResource(R.drawable.beatwave_btn_speaker_small_on_04);
			bigRightColor.setImageResource(R.drawable.beatwave_btn_speaker_big_on_04);
			smallRightColor.setImageResource(R.drawable.beatwave_btn_speaker_small_on_04);
			colorIds[0] = R.drawable.beatwave_btn_speaker_small_on_04;
			colorIds[1] = R.drawable.beatwave_btn_speaker_small_on_04;
			colorIds[2] = R.drawable.beatwave_btn_speaker_big_on_04;
			colorIds[3] = R.drawable.beatwave_btn_speaker_small_on_04;
			colorIds[4] = R.drawable.beatwave_btn_speaker_big_on_04;
			colorIds[5] = R.drawable.beatwave_btn_speaker_small_on_04;
			topLeftSpeaker.setColorByte((byte) 0);
			topRightSpeaker.setColorByte((byte) 0);
			bigLeftSpeaker.setColorByte((byte) 0);
			bigRightSpeaker.setColorByte((byte) 0);
			smallLeftSpeaker.setColorByte((byte) 0);
			smallRightSpeaker.setColorByte((byte) 0);
			colorEditor.putInt("mColorTopLeft", R.drawable.beatwave_btn_speaker_small_on_04);
			colorEditor.putInt("mColorTopRight", R.drawable.beatwave_btn_speaker_small_on_04);
			colorEditor.putInt("mColorBigLeft", R.drawable.beatwave_btn_speaker_big_on_04);
			colorEditor.putInt("mColorSmallLeft", R.drawable.beatwave_btn_speaker_small_on_04);
			colorEditor.putInt("mColorBigRight", R.drawable.beatwave_btn_speaker_big_on_04);
			colorEditor.putInt("mColorSmallRight", R.drawable.beatwave_btn_speaker_small_on_04);
			colorEditor.putInt("mValueBigLeft", 0);
			colorEditor.putInt("mValueBigRight", 0);
			colorEditor.putInt("mValueTopLeft", 0);
			colorEditor.putInt("mValueTopRight", 0);
			// commit writes before returning, so the next onCreateView reads the defaults.
			colorEditor.commit();
			break;

		// Leaves edit mode and stores the current choices: the six drawable ids in colorIds and
		// the four speaker bytes set by the pallet listener. Nothing is sent here; the new bytes
		// go out with the next tap in play mode.
		case R.id.btn_done:
			tipText.setText(R.string.changecolortip);
			colorChangeButton.setVisibility(View.VISIBLE);
			resetAllButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			topLeftPallet.setVisibility(View.GONE);
			topRightPallet.setVisibility(View.GONE);
			bottomLeftPallet.setVisibility(View.GONE);
			bottomRightPallet.setVisibility(View.GONE);
			topLeftColor.setVisibility(View.INVISIBLE);
			topRightColor.setVisibility(View.INVISIBLE);
			bigSpeakerLayout.setVisibility(View.VISIBLE);
			smallSpeakerLayout.setVisibility(View.GONE);
			colorEditor.putInt("mColorTopLeft", colorIds[0]);
			colorEditor.putInt("mColorTopRight", colorIds[1]);
			colorEditor.putInt("mColorBigLeft", colorIds[2]);
			colorEditor.putInt("mColorSmallLeft", colorIds[3]);
			colorEditor.putInt("mColorBigRight", colorIds[4]);
			colorEditor.putInt("mColorSmallRight", colorIds[5]);
			colorEditor.putInt("mValueBigLeft", bigLeftSpeaker.getColorByte());
			colorEditor.putInt("mValueBigRight", bigRightSpeaker.getColorByte());
			colorEditor.putInt("mValueTopLeft", topLeftSpeaker.getColorByte());
			colorEditor.putInt("mValueTopRight", topRightSpeaker.getColorByte());
			colorEditor.commit();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so the first tip reappears until its cancel button is
		// pressed. For example, TipsManual defaults to true, so the tip shows; after cancel it is
		// false and is skipped.
		if (!InitApplication.isSupportDisplayWheel()) {
			tipsPrefs = context.getSharedPreferences("SamsungBandDJBeatTipsManualHigh", Activity.MODE_PRIVATE);
			tipsEditor = tipsPrefs.edit();
			if (tipsPrefs.getBoolean("TipsManual", true)) {
				showTips(R.string.changecolortip, "TipsManual");
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Dismisses a still-open tip so its window does not stay after the fragment's view is
		// destroyed. The reference is cleared so a later showTips starts with no dialog.
		if (tipsDialog != null && tipsDialog.isShowing()) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
	}

	/**
	 * Makes the pallet with the given id VISIBLE and the other three INVISIBLE, which keeps their
	 * layout space. An id that matches none hides all four. SpeakerClickListener calls it only
	 * when the chosen pallet is currently INVISIBLE.
	 */
	final void showPallet(int id) {
		if (id == R.id.pallet_top_left) {
			topLeftPallet.setVisibility(View.VISIBLE);
		} else {
			topLeftPallet.setVisibility(View.INVISIBLE);
		}
		if (id == R.id.pallet_top_right) {
			topRightPallet.setVisibility(View.VISIBLE);
		} else {
			topRightPallet.setVisibility(View.INVISIBLE);
		}
		if (id == R.id.pallet_bottom_left) {
			bottomLeftPallet.setVisibility(View.VISIBLE);
		} else {
			bottomLeftPallet.setVisibility(View.INVISIBLE);
		}
		if (id == R.id.pallet_bottom_right) {
			bottomRightPallet.setVisibility(View.VISIBLE);
		} else {
			bottomRightPallet.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds a title-less dialog at the top-left, 112 dp down, showing tipid. Because it is not
	 * cancelable, the back key and outside touches leave it open; only its cancel button closes
	 * it, and that button stores false under constprefkey.
	 */
	private void showTips(int tipid, String constprefkey) {
		if (tipsDialog != null && tipsDialog.isShowing()) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}

		tipsDialog = new Dialog(context);
		tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams layoutParams = tipsDialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.y = AppTools.dpToPx(context, 112.0F);

		tipsDialog.setContentView(R.layout.party_tips_dialog);
		TextView textView = (TextView) tipsDialog.findViewById(R.id.tips_text_view);
		textView.setText(tipid);
		Button cancelButton = (Button) tipsDialog.findViewById(R.id.tips_cancel_btn);
		cancelButton.setOnClickListener(new TipsDismissListener(this, constprefkey));
		tipsDialog.setCancelable(false);
		tipsDialog.show();
	}

}
