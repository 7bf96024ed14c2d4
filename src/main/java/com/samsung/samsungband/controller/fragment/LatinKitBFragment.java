/*
 * Plays three Latin percussion pads by turning touches into band commands. onCreateView picks one
 * of two layouts and binds the caxirola, cuica and bongo buttons to onTouch. Each finger-down
 * splits the touched button into two zones by position, sends the matching A or B command through
 * SendCommandManager, then posts a message keyed by the button's view id; handleMessage plays that
 * button's scale animation. onStart and onStop send the kit-select and amp-mute commands with 1
 * and 0, bracketing the fragment's started state.
 */
package com.samsung.samsungband.controller.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

public class LatinKitBFragment extends InstrumentFragment implements Handler.Callback, View.OnTouchListener{
    private ImageButton caxirolaButton;
    private Animation caxirolaAnimation;

	private ImageButton cuicaButton;
	private Animation cuicaAnimation;

	private ImageButton bongoButton;
	private Animation bongoAnimation;

	/**
	 * Created in onCreate with this fragment as its callback; message what values are view ids, so
	 * each button has its own pending-animation message.
	 */
	private Handler handler = null;

	private final double flatTuningPitch = 0.75;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View v;
	 
	    // Exact double equality: only a ratio of exactly 0.75 selects the flat layout, while
	    // 0.7501 falls to the regular one.
	    if (Double.compare(InitApplication.getScreenRatio(), flatTuningPitch) == 0) {
	        v = inflater.inflate(R.layout.fragment_band_latin_kit_b_flat, null);
	    } else {
		v = inflater.inflate(R.layout.fragment_band_latin_kit_b, null);
	    }
	    bindViews(v);
		
		return v;
	}

	/**
	 * No resources to load here; onCreate loads the animations.
	 */
	@Override
	protected void onLoadResources() {}

	@Override
	protected void onInstrumentReady() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		
		// Three separate Animation instances from the same resource, so each button keeps its own
		// animation state.
		caxirolaAnimation = AnimationUtils.loadAnimation(context, R.anim.pandeiro_scale);
		cuicaAnimation = AnimationUtils.loadAnimation(context, R.anim.pandeiro_scale);
		bongoAnimation = AnimationUtils.loadAnimation(context, R.anim.pandeiro_scale);
	}

	private void bindViews(View v) {
		caxirolaButton = (ImageButton) v.findViewById(R.id.ib_instrument_caxirola);
		caxirolaButton.setOnTouchListener(this);
		
		cuicaButton = (ImageButton) v.findViewById(R.id.ib_instrument_cuica);
		cuicaButton.setOnTouchListener(this);

		bongoButton = (ImageButton) v.findViewById(R.id.ib_instrument_bongo_b);
		bongoButton.setOnTouchListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean retval = false;
		
		switch (msg.what) {
		case R.id.ib_instrument_caxirola:
		    caxirolaButton.startAnimation(caxirolaAnimation);
		    retval = true;
		    break;
		case R.id.ib_instrument_cuica:
		    cuicaButton.startAnimation(cuicaAnimation);
		    retval = true;
		    break;
		case R.id.ib_instrument_bongo_b:
		    bongoButton.startAnimation(bongoAnimation);
		    retval = true;
		    break;
		}
		return retval;
	}
	
	@Override
	public void onStart() {
		SendCommandManager.send(CommandType.INSTRUMENT_LATIN_KIT_B, 1);
	    SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, 1);
	    super.onStart();
	}
	
	@Override
	public void onStop() {
		SendCommandManager.send(CommandType.INSTRUMENT_LATIN_KIT_B, 0);
	    SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, 0);
	    super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    // Touches are consumed but ignored until isReady() returns true.
	    if(!isReady()){
			return true;
	    }

	    boolean retVal = false;
	    switch(event.getActionMasked()){
	    case MotionEvent.ACTION_DOWN:
	    case MotionEvent.ACTION_POINTER_DOWN:
		Rect rect;
		float cx, cy;
		
		rect = new Rect();
		// Only the rect's width and height are used, so zones scale with the button's own size in
		// its local coordinates.
		v.getDrawingRect(rect);
		cx = rect.width();
		cy = rect.height();
		// Sends one command per pointer in the event, including pointers already down, not only
		// the one that just went down.
		for (int i = 0; i < event.getPointerCount(); i++) {
		    ConsoleLogger.debug("Instrument:Latin Kit B", "onTouch(), touch_count = " + event.getPointerCount() + " cx: " + cx);

		    CommandType commandType;
		    int viewId = v.getId();
		    switch(viewId){
		    case R.id.ib_instrument_caxirola:
			// Top 23% of the height plays A: for a 200-pixel-tall button, y below 46 is A and y of
			// 46 or more is B.
			if(event.getY(i) < (cy * 0.23))
			    commandType = CommandType.INSTRUMENT_CAXIROLA_A;
			else
			    commandType = CommandType.INSTRUMENT_CAXIROLA_B;
			break;
		    case R.id.ib_instrument_cuica:
			// Left 57% of the width plays A: with a width of 300, x below 171 is A and the rest is
			// B.
			if(event.getX(i) < (cx * 0.57))
			    commandType = CommandType.INSTRUMENT_CUICA_A;
			else
			    commandType = CommandType.INSTRUMENT_CUICA_B;
			break;
		    case R.id.ib_instrument_bongo_b:
			if(event.getX(i) < (cx * 0.57))
			    commandType = CommandType.INSTRUMENT_BONGO_LOOP_100_A;
			else
			    commandType = CommandType.INSTRUMENT_BONGO_LOOP_100_B;
			break;
		    default:
			// An unknown view id ends handling at once, with no command, animation or vibration.
			return true;
		    }

		    SendCommandManager.send(commandType);
		    
		    // Dropping the pending message first means several pointers in one event start the
		    // animation once, 20 ms after the last.
		    handler.removeMessages(viewId);
		    handler.sendEmptyMessageDelayed(viewId, 20);
		}
		// Vibration runs once per down event, after all pointers are handled.
		if (InitApplication.isHapticEnabled()) {
		    AppTools.vibrate2(200);
		}
		retVal = true;
	    // Down actions fall through here after setting retVal; every other action returns false.
	    default:
		break;
	    }
	    return retVal;
	}
}
