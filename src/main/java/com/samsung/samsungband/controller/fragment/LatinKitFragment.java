/*
 * Plays a three-pad Latin kit in which the spot a finger lands on chooses between two sounds.
 * onTouch acts only once isReady() is true. It sends one command per pointer and posts a message
 * whose what is the pad's view id. handleMessage then runs that pad's scale animation through
 * handler, on the thread that created it in onCreate. onStart turns the kit and mute control on,
 * and onStop sends 0 for both.
 */
package com.samsung.samsungband.controller.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;

public class LatinKitFragment extends InstrumentFragment implements Handler.Callback, View.OnTouchListener {

	private ImageButton agogoButton;
	private Animation agogoAnimation;
	private ImageButton cabasaButton;
	private Animation cabasaAnimation;
	private ImageButton pandeiroButton;
	private Animation pandeiroAnimation;

	
	private final double layoutScale = 0.75D;
    /**
     * Created in onCreate; its message codes are the pad view ids.
     */
    private Handler handler = null;    

	private void bindButtons(View root) {
		this.agogoButton = ((ImageButton) root.findViewById(R.id.ib_instrument_agogo));
		this.agogoButton.setOnTouchListener(this);

		this.cabasaButton = ((ImageButton) root.findViewById(R.id.ib_instrument_cabasa));
		this.cabasaButton.setOnTouchListener(this);

		this.pandeiroButton = ((ImageButton) root.findViewById(R.id.ib_instrument_pandeiro_a));
		this.pandeiroButton.setOnTouchListener(this);		
	}

	@Override
	protected void onInstrumentReady() {
	}

	@Override
	protected void onLoadResources() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean processed = true;
		switch(msg.what) {
			case R.id.ib_instrument_agogo:
				agogoButton.startAnimation(agogoAnimation);
				break;
				
			case R.id.ib_instrument_cabasa:
				cabasaButton.startAnimation(cabasaAnimation);
				break;
				
			case R.id.ib_instrument_pandeiro_a:
				pandeiroButton.startAnimation(pandeiroAnimation);
				break;
				
			default:
				processed = false;
				break;
		}
			
		return processed;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new Handler(this);
		
		// Loading the same resource three times gives each pad its own animation, so pads can
		// animate at the same moment.
		agogoAnimation = AnimationUtils.loadAnimation(context, R.anim.pandeiro_scale);
		cabasaAnimation = AnimationUtils.loadAnimation(context, R.anim.pandeiro_scale);
		pandeiroAnimation = AnimationUtils.loadAnimation(context, R.anim.pandeiro_scale);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root;
		// An exact ratio of 0.75 picks the flat layout; any other value gets the regular one.
		if (Double.compare(InitApplication.getScreenRatio(), 0.75D) == 0) {
			root = inflater.inflate(R.layout.fragment_band_latin_kit_a_flat, null);
		} else {
			root = inflater.inflate(R.layout.fragment_band_latin_kit_a, null);
		}
		bindButtons(root);
		return root;
	}

	@Override
	public void onStart() {
		SendCommandManager.send(CommandType.INSTRUMENT_LATIN_KIT_A, Integer.valueOf(1));
		SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, Integer.valueOf(1));
		super.onStart();
	}

	@Override
	public void onStop() {
		SendCommandManager.send(CommandType.INSTRUMENT_LATIN_KIT_A, Integer.valueOf(0));
		SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, Integer.valueOf(0));
		super.onStop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent evt) {
		// Until the base class reports ready, touches are consumed without sound.
		if (!(isReady()))
			return true;

		// Both a first finger and any extra finger trigger sounds; up, move and cancel return
		// false.
		if ((evt.getActionMasked() == MotionEvent.ACTION_DOWN) 
				|| (evt.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)) {
			Rect localRect = new Rect();
			view.getDrawingRect(localRect);
			// cx is the horizontal centre in the view's own coordinates, matching getX; a
			// 200-pixel-wide pad gives cx 100.
			float cx = localRect.exactCenterX();
			int touch_num = evt.getPointerCount();
			// Loops over every pointer in the event, so when a second finger lands while one is
			// already on the pad, two commands are sent, one per finger.
			for (int i = 0; i < touch_num; i++) {
				ConsoleLogger.debug("Instrument:Latin Kit A", "onTouch(), touch_count = " + touch_num + " cx: " + cx);
				int vID = view.getId();
				CommandType soundSourceID = null;
				switch (vID) {
				// With cx 100, a touch at x 60 plays sound A, and any x of 100 or more plays B.
				case R.id.ib_instrument_agogo:
					// left and right halves play different sounds
					soundSourceID = evt.getX(i) < cx ? CommandType.INSTRUMENT_AGOGO_A : CommandType.INSTRUMENT_AGOGO_B;
					break;
				case R.id.ib_instrument_cabasa:
					soundSourceID = evt.getX(i) < cx ? CommandType.INSTRUMENT_CABASA_A : CommandType.INSTRUMENT_CABASA_B;
					break;
				case R.id.ib_instrument_pandeiro_a:
					// distance from the centre picks the inner or the outer sound
					float px = evt.getX(i) - localRect.exactCenterX();
					float py = evt.getY(i) - localRect.exactCenterY();
					// The distance is cut to an int and compared with half of cx, which is a
					// quarter of the width. On a 200×200 pad, a touch at (120, 130) is 36 from the
					// centre and plays A, while (170, 100) is 70 away and plays B.
					int point = (int) FloatMath.sqrt(px * px + py * py);
					ConsoleLogger.debug("Instrument:Latin Kit A", "onTouch(), point = " + point);
					soundSourceID = point < cx * 0.5D ? CommandType.INSTRUMENT_PANDEIRO_A
							: CommandType.INSTRUMENT_PANDEIRO_B;
					break;
				default:
					// An unknown view id ends the handler at once: no command, no animation, no
					// vibration.
					return true;
				}
				SendCommandManager.send(soundSourceID);
				
				// Removing the pending message first means a quick run of taps starts the
				// animation 20 ms after the latest tap, not once per tap.
				handler.removeMessages(vID);
				handler.sendEmptyMessageDelayed(vID, 20L);
			}
			// Vibrates for 200 once per down event, not once per pointer.
			if (InitApplication.isHapticEnabled()) {
				AppTools.vibrate2(200);
			}
			return true;
		}
		return false;
	}

}
