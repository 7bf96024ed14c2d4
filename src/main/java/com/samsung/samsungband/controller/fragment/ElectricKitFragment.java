/*
 * Electro party kit screen: six image buttons, each sending its own command through
 * SendCommandManager on touch and showing a pressed state set by hand. The top two send scratching
 * and vocoder commands with argument 0 on down and 1 on up or cancel, while the middle and bottom
 * four send a single hat, clap, kick or snare command on down and only clear the pressed state on
 * release. onCreateView picks a flat layout when the screen ratio equals 3:4, onStart selects the
 * kit and sets amp mute control 1, and onStop sends 0 for both.
 */
package com.samsung.samsungband.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

public class ElectricKitFragment extends InstrumentFragment implements
		View.OnTouchListener {

	/**
	 * Compared with Double.compare, so only a ratio of exactly 0.75 picks the flat layout, and
	 * 0.7501 gets the regular one.
	 */
	private final double scale = (3.0 / 4.0);

	private ImageButton topLeftButton;
	private ImageButton topRightButton;
	private ImageButton middleLeftButton;
	private ImageButton middleRightButton;
	private ImageButton bottomLeftButton;
	private ImageButton bottomRightButton;

	@Override
	protected void onLoadResources() {

	}

	@Override
	protected void onInstrumentReady() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		int compare = Double.compare(InitApplication.getScreenRatio(), scale);
		if (0 == compare) {
			view = inflater.inflate(R.layout.fragment_band_electric_kit_flat,
					null);
		} else {
			view = inflater.inflate(R.layout.fragment_band_electric_kit, null);
		}
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		this.topLeftButton = (ImageButton) view
				.findViewById(R.id.ib_electric_top_left);
		this.topRightButton = (ImageButton) view
				.findViewById(R.id.ib_electric_top_right);
		this.middleLeftButton = (ImageButton) view
				.findViewById(R.id.ib_electric_middle_left);
		this.middleRightButton = (ImageButton) view
				.findViewById(R.id.ib_electric_middle_right);
		this.bottomLeftButton = (ImageButton) view
				.findViewById(R.id.ib_electric_bottom_left);
		this.bottomRightButton = (ImageButton) view
				.findViewById(R.id.ib_electric_bottom_right);

		// All six buttons share this fragment as touch listener, and onTouch tells them apart by
		// view id.
		this.topLeftButton.setOnTouchListener(this);
		this.topRightButton.setOnTouchListener(this);
		this.middleLeftButton.setOnTouchListener(this);
		this.middleRightButton.setOnTouchListener(this);
		this.bottomLeftButton.setOnTouchListener(this);
		this.bottomRightButton.setOnTouchListener(this);
	}

	@Override
	public void onStart() {
		SendCommandManager
				.send(CommandType.INSTRUMENT_ELECTRO_PARTY_KIT, 1);
		SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, 1);
		super.onStart();
	}

	@Override
	public void onStop() {
		SendCommandManager
				.send(CommandType.INSTRUMENT_ELECTRO_PARTY_KIT, 0);
		SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, 0);
		super.onStop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int id = view.getId();
		// getAction is not masked, so only plain DOWN, UP and CANCEL match, while pointer-down,
		// pointer-up and move codes fall through and are still consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (id) {
			case R.id.ib_electric_top_left:
				SendCommandManager.send(CommandType.INSTRUMENT_SCRATCHING_B, 0);
				// Returning true keeps the button's own touch handling from running, so the
				// pressed look is set here and cleared on up.
				this.topLeftButton.setPressed(true);
				break;
			case R.id.ib_electric_top_right:
				SendCommandManager.send(CommandType.INSTRUMENT_VOCODER_B, 0);
				this.topRightButton.setPressed(true);
				break;
			case R.id.ib_electric_middle_left:
				SendCommandManager.send(CommandType.INSTRUMENT_HAT_OPEN);
				this.middleLeftButton.setPressed(true);
				break;
			case R.id.ib_electric_middle_right:
				SendCommandManager.send(CommandType.INSTRUMENT_CLAP_B);
				this.middleRightButton.setPressed(true);
				break;
			case R.id.ib_electric_bottom_left:
				SendCommandManager.send(CommandType.INSTRUMENT_KICK_B);
				this.bottomLeftButton.setPressed(true);
				break;
			case R.id.ib_electric_bottom_right:
				SendCommandManager.send(CommandType.INSTRUMENT_SNARE_B);
				this.bottomRightButton.setPressed(true);
				break;
			}

			// A 35 ms vibration follows any DOWN on a listened view, shorter than the 200 ms used
			// by the percussion screens.
			if (InitApplication.isHapticEnabled()) {
				AppTools.vibrate2(35);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			switch (id) {
			case R.id.ib_electric_top_left:
				// Release sends the same command with argument 1, pairing with the 0 sent on down.
				SendCommandManager.send(CommandType.INSTRUMENT_SCRATCHING_B, 1);
				this.topLeftButton.setPressed(false);
				break;
			case R.id.ib_electric_top_right:
				SendCommandManager.send(CommandType.INSTRUMENT_VOCODER_B, 1);
				this.topRightButton.setPressed(false);
				break;
			case R.id.ib_electric_middle_left:
				// One-shot sounds send nothing on release, and only the pressed state is reset.
				this.middleLeftButton.setPressed(false);
				break;
			case R.id.ib_electric_middle_right:
				this.middleRightButton.setPressed(false);
				break;
			case R.id.ib_electric_bottom_left:
				this.bottomLeftButton.setPressed(false);
				break;
			case R.id.ib_electric_bottom_right:
				this.bottomRightButton.setPressed(false);
				break;

			}
			break;
		}
		return true;
	}

}
