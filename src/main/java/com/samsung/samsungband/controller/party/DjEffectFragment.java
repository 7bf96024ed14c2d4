/*
 * Runs the DJ effect screen and turns its controls into DJ effect commands sent through
 * SendCommandManager. Seven effect checkboxes share one effect slot, and a knob wheel sets that
 * effect's level. A panning seek bar with an on/off box sets a second slot. On creation the
 * fragment registers DjEffectReceiver and asks for the current state, and the receiver writes that
 * state back into these views. The helper listener classes reach into this fragment's
 * package-private fields and methods.
 */
package com.samsung.samsungband.controller.party;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.view.progress.ProgressChangeListener;
import com.samsung.samsungband.view.progress.TextWheelProgress;

public class DjEffectFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener, ProgressChangeListener{
	final String tag = getClass().getSimpleName();
	/**
	 * Panning offset from centre: seek-bar progress 0..30 minus 15, so -15..+15 when it comes from
	 * the bar. The receiver may store whatever value is reported.
	 */
	int panningValue = 0;
	/**
	 * Last knob level, set by the wheel callbacks or by the receiver; the wheel's full scale is
	 * 15.
	 */
	int djEffect1Value = 0;
	/**
	 * One-shot flag. It is set just before a programmatic setChecked, so the callback that change
	 * fires returns without sending a command, and that callback clears it.
	 */
	private boolean ignoreCheckChange = false;
	TextWheelProgress progressWheel;
	SeekBar panningSeekBar;

	/**
	 * The seven effect boxes in reporting order: position i holds the effect whose 1-based index
	 * i+1 is packed into the level command and received as DJEffect_1_Mode. This order differs
	 * from the declaration order of the box fields.
	 */
	private CheckBox[] effectBoxes;

	/**
	 * Unchecks every checked box without sending commands; the flag is set per box because each
	 * real change fires one callback that clears it.
	 */
	void clearCheckedEffects() {
		for (int i = 0; i < effectBoxes.length; i++) {
			if (effectBoxes[i].isChecked()) {
				ignoreCheckChange = true;
				effectBoxes[i].setChecked(false);
			}
		}
	}

	/**
	 * Makes the box at this 1-based index the only checked one, without sending commands. Index 3,
	 * for example, checks wahwah and unchecks the rest; 0 or anything above 7 changes nothing.
	 */
	void checkEffect(int index) {
		if (index > 0 && index <= 7) {
			final int count = 7;
			if (!effectBoxes[index - 1].isChecked()) {
				ignoreCheckChange = true;
				effectBoxes[index - 1].setChecked(true);
			}
			for (int i = 0; i < count; i++) {
				if (effectBoxes[i].isChecked() && ((index - 1) != i)) {
					ignoreCheckChange = true;
					effectBoxes[i].setChecked(false);
				}
			}
		} else {
			return;
		}
	}

	private CheckBox flangerBox;
	private CheckBox chorusBox;
	private CheckBox wahwahBox;
	private CheckBox slapbackBox;
	private CheckBox phaserBox;
	private CheckBox tremoloBox;

	CheckBox fuzzBox;
	private LinearLayout fuzzLayout;
	private LinearLayout panningLayout;
	private TextView panningValueText;
	private Drawable thumbDrawable;
	RelativeLayout panningContainer;
	CheckBox panningBox;

	private BroadcastReceiver receiver = new DjEffectReceiver(this);

	public void onBtnClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}

	/**
	 * Shared by the fuzz and panning layouts; attached in onResume and removed in onPause.
	 */
	View.OnClickListener clickListener = new PanningClickListener(this);

	// Entry points used by PanningClickListener
	static void applyPanningState(DjEffectFragment fragment, boolean checkState) {
		fragment.updatePanningState(checkState);
	}

	static void applyFuzzEffect(DjEffectFragment fragment, boolean checkState) {
		fragment.setFuzzEffect(checkState);
	}

	/**
	 * Sends the current panning offset with an on/off flag and dims the panning area when off. The
	 * offset is shifted to 0..30 and placed in the top five bits, with bit 0 carrying the state:
	 * -5 gives 10<<3 = 0x50, or 0x51 when on. The panning box and the seek bar's enabled state are
	 * left as they are.
	 */
	private void updatePanningState(final boolean checkState) {
		byte value = (byte) ((((panningValue + 15) << 3) & 0xF8));
		if (checkState) {
			value |= 0x01;
			panningContainer.setAlpha(1f);
		} else {
			panningContainer.setAlpha(0.3f);
		}
		SendCommandManager.send(CommandType.DJEFFECT2_CHANGED, value);
	}

	/**
	 * Sends one fixed mode byte for fuzz on, or 0, the value the receiver also treats as no
	 * effect.
	 */
	private void setFuzzEffect(final boolean checkState) {
		final int iFuzzMode = checkState ? 0x7D : 0x00;
		SendCommandManager.send(CommandType.DJEFFECT1_CHANGED,
				(byte) iFuzzMode);
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		int buttonid = v.getId();
		ConsoleLogger.info(tag, "oncheckedChanged: " + isChecked
				+ ", buttonId is: " + buttonid);
		// Checks changed by clearCheckedEffects or checkEffect stop here, so they do not send a
		// command back.
		if (ignoreCheckChange) {
			ConsoleLogger.info(tag, "oncheckedChanged Manually, do nothing ");
			ignoreCheckChange = false;
			return;
		}
		// Each effect box sends its own fixed mode byte when checked and 0 when unchecked; the
		// knob level is not included.
		int iFlangerMode = 0;
		switch (buttonid) {
		case R.id.cb_dj_flanger:
			iFlangerMode = isChecked ? 0x79 : 0x00;
			SendCommandManager.send(CommandType.DJEFFECT1_CHANGED,
					(byte) iFlangerMode);
			break;
		case R.id.cb_dj_chorus:
			iFlangerMode = isChecked ? 0x7A : 0x00;
			SendCommandManager.send(CommandType.DJEFFECT1_CHANGED,
					(byte) iFlangerMode);
			break;
		case R.id.cb_dj_wahwah:
			iFlangerMode = isChecked ? 0x7B : 0x00;
			SendCommandManager.send(CommandType.DJEFFECT1_CHANGED,
					(byte) iFlangerMode);
			break;
		case R.id.cb_dj_slapback:
			iFlangerMode = isChecked ? 0x7F : 0x00;
			SendCommandManager.send(CommandType.DJEFFECT1_CHANGED,
					(byte) iFlangerMode);
			break;
		case R.id.cb_dj_phaser:
			iFlangerMode = isChecked ? 0x7E : 0x00;
			SendCommandManager.send(CommandType.DJEFFECT1_CHANGED,
					(byte) iFlangerMode);
			break;
		case R.id.cb_dj_tremolo:
			iFlangerMode = isChecked ? 0x7C : 0x00;
			SendCommandManager.send(CommandType.DJEFFECT1_CHANGED,
					(byte) iFlangerMode);
			break;
		case R.id.cb_dj_fuzz:
			setFuzzEffect(isChecked);
			break;
		case R.id.cb_dj_panning:
			updatePanningState(isChecked);
			break;
		}
	}

	/**
	 * Compared for exact equality, so a ratio such as 0.7501 gets the regular layout.
	 */
	private final double flatRatio = 0.75;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ConsoleLogger.debug(tag, "critical >>> onCreateView()");
		View view;
		if (Double.compare(InitApplication.getScreenRatio(), flatRatio) == 0) {
			view = inflater.inflate(R.layout.fragment_dj_flat, null);
		} else {
			view = inflater.inflate(R.layout.fragment_dj, null);
		}

		panningContainer = (RelativeLayout) view
				.findViewById(R.id.rl_dj_panning);
		panningSeekBar = (SeekBar) view.findViewById(R.id.sb_dj_panning);
		// Progress 15 is the centre, panning 0.
		panningSeekBar.setMax(30);
		thumbDrawable = getResources().getDrawable(
				R.drawable.dj_beat_seekbar_thumb);
		panningSeekBar.setThumb(thumbDrawable);
		panningSeekBar.setThumbOffset(0);
		panningSeekBar.setProgress(15);
		panningContainer.setAlpha(0.3f);

		panningSeekBar.setOnSeekBarChangeListener(new PanningSeekBarListener(this));

		flangerBox = (CheckBox) view.findViewById(R.id.cb_dj_flanger);
		chorusBox = (CheckBox) view.findViewById(R.id.cb_dj_chorus);
		wahwahBox = (CheckBox) view.findViewById(R.id.cb_dj_wahwah);
		slapbackBox = (CheckBox) view.findViewById(R.id.cb_dj_slapback);
		phaserBox = (CheckBox) view.findViewById(R.id.cb_dj_phaser);
		tremoloBox = (CheckBox) view.findViewById(R.id.cb_dj_tremolo);
		fuzzBox = (CheckBox) view.findViewById(R.id.cb_dj_fuzz);

		effectBoxes = new CheckBox[7];
		effectBoxes[0] = flangerBox;
		effectBoxes[1] = chorusBox;
		effectBoxes[2] = wahwahBox;
		effectBoxes[3] = tremoloBox;
		effectBoxes[4] = fuzzBox;
		effectBoxes[5] = phaserBox;
		effectBoxes[6] = slapbackBox;

		progressWheel = (TextWheelProgress) view
				.findViewById(R.id.text_wheel_progress);
		progressWheel.setRotateBg(R.drawable.djef_ctrl_bg);
		progressWheel.setup(R.drawable.djef_controller_btn_off,
				 230, 230, (float) 1);
		progressWheel.setFullProgress(0x0F);
		progressWheel.setProgress(0x00);
		progressWheel.setProgressChangeListener(this);
		progressWheel.setOnOff(false);

		panningValueText = (TextView) view.findViewById(R.id.tv_panning_cur_value);
		panningBox = (CheckBox) view.findViewById(R.id.cb_dj_panning);
		panningBox.setTypeface(AppTools.getRobotoRegular(getActivity()));
		// These layouts are looked up only on wheel-display builds; elsewhere the fields stay
		// null, which onPause and onResume check.
		if (InitApplication.isSupportDisplayWheel()) {
			panningLayout = (LinearLayout) view.findViewById(R.id.cb_dj_panning_layout);
			fuzzLayout = (LinearLayout) view.findViewById(R.id.cb_dj_fuzz_layout);
		}

		// Registered here and unregistered in onDestroyView, so the receiver only reaches views
		// that exist.
		IntentFilter filter = new IntentFilter("com.intent.action.CURRENT_AUDIO_EFFECT_ACTION");
		getActivity().registerReceiver(receiver, filter);
		// Send command to get the effect state
		SendCommandManager.send(CommandType.AUDIO_CURRENT_MODE,
				3);

		return view;
	}

	@Override
	public void onProgressChanged(int progress) {
		int selectEffect=getCheckedEffectIndex();
		djEffect1Value = progress;
		// The level plus 15 is shifted into the top five bits, and the 1-based checked effect
		// fills the low three. Progress 3 with chorus checked gives 18<<3 = 0x90, then 0x92; with
		// no box checked the low bits stay 0.
		byte value = (byte) (((((djEffect1Value) + 15) << 3) & 0x00F8) | selectEffect );
		SendCommandManager.send(CommandType.DJEFFECT1_CHANGED,value);
	}

	/**
	 * Sends the same packed value as onProgressChanged for the final knob position.
	 */
	@Override
	public void onProgressEnded(int progress) {
		int selectEffect=getCheckedEffectIndex();
		djEffect1Value = progress;
		byte value = (byte) (((((djEffect1Value) + 15) << 3) & 0x00F8) | selectEffect );
		SendCommandManager.send(CommandType.DJEFFECT1_CHANGED,value);
	}

	/**
	 * Returns the 1-based position of the first checked box in effectBoxes, or 0 when none is
	 * checked.
	 */
	int getCheckedEffectIndex(){
		for (int i = 0; i < effectBoxes.length; i++) {
			if (effectBoxes[i].isChecked()) {
				return i+1;
			}
		}
		return 0;
	}

	@Override
	public void onDestroyView() {
		ConsoleLogger.debug(tag, "critical >>> onDestroyView()");
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onPause() {
		ConsoleLogger.info(tag, "critical >>> onPause ");
		// Listeners are detached while paused, so checks the receiver makes during that time send
		// no commands; onResume reattaches them.
		for (final CheckBox cb: effectBoxes) {
			cb.setOnCheckedChangeListener(null);
		}
		panningBox.setOnCheckedChangeListener(null);
		if (InitApplication.isSupportDisplayWheel()) {
			if (fuzzLayout != null) {
				fuzzLayout.setOnClickListener(null);
			}
			if (panningLayout != null) {
				panningLayout.setOnClickListener(null);
			}
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		ConsoleLogger.info(tag, "critical >>> onResume()");
		for (final CheckBox cb: effectBoxes) {
			cb.setOnCheckedChangeListener(this);
		}
		panningBox.setOnCheckedChangeListener(this);
		if (InitApplication.isSupportDisplayWheel()) {
			if (fuzzLayout != null) {
				fuzzLayout.setOnClickListener(clickListener);
			}
			if (panningLayout != null) {
				panningLayout.setOnClickListener(clickListener);
			}
		}
		super.onResume();
	}

	/**
	 * Shows the panning offset above the seek-bar thumb, with a plus sign for positive values: 5
	 * gives "+5", 0 gives "0", -3 gives "-3".
	 */
	final void updatePanningValueText() {
		if (panningValue>0) {
			panningValueText.setText("+"+panningValue);
		} else {
			panningValueText.setText(String.valueOf(panningValue));
		}
		// The label is centred on the thumb's bounds: a thumb spanning 100..140 with text 20 wide
		// gives x = 100 + (40 - 20)/2 = 110.
		Rect bounds = thumbDrawable.getBounds();
		Rect textBounds = new Rect();
		// Measure the text width
		TextPaint textPaint = panningValueText.getPaint(); // Get TextView's paint //
		textPaint.setTextSize(panningValueText.getTextSize());
		textPaint.getTextBounds(panningValueText.getText().toString(), 0,
				panningValueText.getText().length(), textBounds); // Get the width

		// Calculate the horizontal center
		int finalX = bounds.left + ((bounds.right - bounds.left) -
				(textBounds.right - textBounds.left))/2; // Center the view
		// Non-wheel builds shift the label a further 12 pixels left.
		if (InitApplication.isSupportDisplayWheel()) {
			panningValueText.setX(finalX);
		} else {
			panningValueText.setX(finalX-12);
		}
		panningValueText.invalidate();
	}
}
