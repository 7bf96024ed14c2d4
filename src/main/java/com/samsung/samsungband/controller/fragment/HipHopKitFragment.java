/*
 * Plays a six-pad hip hop kit. onStart turns the kit and mute control on at the device, onStop
 * sends 0 for both, and each pad touch sends one instrument command. The fragment is the touch
 * listener for all six pads and sets their pressed state itself. Scratching and vocoder play while
 * held, as pairs: 0 on down, 1 on up or cancel. Hat, clap, kick and snare are one-shot commands
 * sent on down.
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

public class HipHopKitFragment extends InstrumentFragment implements View.OnTouchListener {
	private final double layoutScale = 0.75D;
	private ImageButton bottomLeftButton;
	private ImageButton bottomRightButton;
	private ImageButton middleLeftButton;
	private ImageButton middleRightButton;
	private ImageButton topLeftButton;
	private ImageButton topRightButton;

	/**
	 * All pads share this fragment as their listener, so onTouch tells them apart by view id.
	 */
	private void bindButtons(View root) {
		this.topLeftButton = ((ImageButton) root.findViewById(R.id.ib_hiphop_top_left));
		this.topRightButton = ((ImageButton) root.findViewById(R.id.ib_hiphop_top_right));
		this.middleLeftButton = ((ImageButton) root.findViewById(R.id.ib_hiphop_middle_left));
		this.middleRightButton = ((ImageButton) root.findViewById(R.id.ib_hiphop_middle_right));
		this.bottomLeftButton = ((ImageButton) root.findViewById(R.id.ib_hiphop_bottom_left));
		this.bottomRightButton = ((ImageButton) root.findViewById(R.id.ib_hiphop_bottom_right));

		this.topLeftButton.setOnTouchListener(this);
		this.topRightButton.setOnTouchListener(this);
		this.middleLeftButton.setOnTouchListener(this);
		this.middleRightButton.setOnTouchListener(this);
		this.bottomLeftButton.setOnTouchListener(this);
		this.bottomRightButton.setOnTouchListener(this);
	}

	/**
	 * Both hooks are empty; this kit loads no extra resources and does nothing when ready.
	 */
	@Override
	protected void onInstrumentReady() {
	}

	@Override
	protected void onLoadResources() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root;
		// Double.compare returns 0 only on an exact match, so a ratio of exactly 0.75 picks the
		// flat layout and 0.7501 gets the regular one.
		if (Double.compare(InitApplication.getScreenRatio(), 0.75D) == 0) {
			root = inflater.inflate(R.layout.fragment_band_hip_hop_slices_kit_flat, null);
		} else {
			root = inflater.inflate(R.layout.fragment_band_hip_hop_slices_kit, null);
		}
		// Buttons must be bound before root is returned, because onTouch uses the fields directly.
		bindButtons(root);
		return root;
	}

	@Override
	public void onStart() {
		// The kit is switched on before super.onStart; onStop sends 0 for the same two commands.
		SendCommandManager.send(CommandType.INSTRUMENT_HIPHOP_SLICES_KIT, Integer.valueOf(1));
		SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, Integer.valueOf(1));
		super.onStart();
	}

	@Override
	public void onStop() {
		SendCommandManager.send(CommandType.INSTRUMENT_HIPHOP_SLICES_KIT, Integer.valueOf(0));
		SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, Integer.valueOf(0));
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		int id = v.getId();
		// Action 0 is ACTION_DOWN, 1 ACTION_UP, 3 ACTION_CANCEL and 2 ACTION_MOVE. getAction is
		// not masked, so a pointer-down from another finger on the same pad carries index bits and
		// falls to default.
		switch (evt.getAction()) {
		case 0:
			switch (id) {
			case R.id.ib_hiphop_top_left:
				SendCommandManager.send(CommandType.INSTRUMENT_SCRATCHING_A, Integer.valueOf(0));
				topLeftButton.setPressed(true);
				break;
			case R.id.ib_hiphop_top_right:
				SendCommandManager.send(CommandType.INSTRUMENT_VOCODER_A, Integer.valueOf(0));
				topRightButton.setPressed(true);
				break;
			case R.id.ib_hiphop_middle_left:
				SendCommandManager.send(CommandType.INSTRUMENT_HAT_CLOSE);
				middleLeftButton.setPressed(true);
				break;
			case R.id.ib_hiphop_middle_right:
				SendCommandManager.send(CommandType.INSTRUMENT_CLAP_A);
				middleRightButton.setPressed(true);
				break;
			case R.id.ib_hiphop_bottom_left:
				SendCommandManager.send(CommandType.INSTRUMENT_KICK_A);
				bottomLeftButton.setPressed(true);
				break;
			case R.id.ib_hiphop_bottom_right:
				SendCommandManager.send(CommandType.INSTRUMENT_SNARE_A);
				bottomRightButton.setPressed(true);
				break;
			}
			// Vibrates for 35 on every down, on any of the six pads.
			if (InitApplication.isHapticEnabled()) {
				AppTools.vibrate2(35);
			}
			break;
		case 1:
		case 3:
			// Only scratching and vocoder get a stop command; the one-shot pads just drop their
			// pressed look.
			switch (id) {
			case R.id.ib_hiphop_top_left:
				SendCommandManager.send(CommandType.INSTRUMENT_SCRATCHING_A, Integer.valueOf(1));
				topLeftButton.setPressed(false);
				break;
			case R.id.ib_hiphop_top_right:
				SendCommandManager.send(CommandType.INSTRUMENT_VOCODER_A, Integer.valueOf(1));
				topRightButton.setPressed(false);
				break;
			case R.id.ib_hiphop_middle_left:
				middleLeftButton.setPressed(false);
				break;
			case R.id.ib_hiphop_middle_right:
				middleRightButton.setPressed(false);
				break;
			case R.id.ib_hiphop_bottom_left:
				bottomLeftButton.setPressed(false);
				break;
			case R.id.ib_hiphop_bottom_right:
				bottomRightButton.setPressed(false);
				break;
			}
			break;
		case 2:
		default:
			// Moves and all other actions are consumed, so the pad keeps getting the gesture
			// through to up or cancel.
			return true;
		}
		return true;
	}
}
