/*
 * Plays a pandeiro from one round button, choosing between two sounds by how far a touch lands
 * from the button's center. Down and pointer-down touches are handled in onTouch, which sends the
 * A or B command through SendCommandManager and posts a message keyed by the view id;
 * handleMessage then plays the scale animation. onStart and onStop send the latin-kit-A select and
 * amp-mute commands with 1 and 0.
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
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

public class PandeiroFragment extends InstrumentFragment implements Handler.Callback, View.OnTouchListener {
    private ImageButton pandeiroButton;
    private Animation pandeiroAnimation;
    private Handler handler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// The parent's returned view is ignored; this layout is inflated and returned instead.
	super.onCreateView(inflater, container, savedInstanceState);
	View v = inflater.inflate(R.layout.fragment_band_pandeiro, null);
	bindViews(v);
	return v;
    }

    @Override
    protected void onLoadResources() {}

    @Override
    protected void onInstrumentReady() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	handler = new Handler(this);
	pandeiroAnimation = AnimationUtils.loadAnimation(context, R.anim.pandeiro_scale);
    }

    private void bindViews(View v) {
	pandeiroButton = (ImageButton) v.findViewById(R.id.ib_instrument_pandeiro_a);
	pandeiroButton.setOnTouchListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
	boolean result = false;
	switch (msg.what) {
	case R.id.ib_instrument_pandeiro_a:
	    pandeiroButton.startAnimation(pandeiroAnimation);
	    result = true;
	    break;
	}
	return result;
    }

    @Override
    public void onStart() {
	SendCommandManager.send(CommandType.INSTRUMENT_LATIN_KIT_A, 1);
	SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, 1);
	super.onStart();
    }

    @Override
    public void onStop() {
	SendCommandManager.send(CommandType.INSTRUMENT_LATIN_KIT_A, 0);
	SendCommandManager.send(CommandType.AMP_MUTE_CONTROL, 0);
	super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
	if (!isReady())
	    return true;

	// Moves, ups and cancels return false, leaving them to the view's own handling.
	if (event.getActionMasked() != MotionEvent.ACTION_DOWN && event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN) {
	    return false;
	}

	Rect rect = new Rect();
	v.getDrawingRect(rect);

	// For an unscrolled view the rect starts at 0, so exactCenterX is half the width and serves as
	// the radius along x.
	float cx = rect.exactCenterX();

	for (int i = 0; i < event.getPointerCount(); i++) {
	    ConsoleLogger.debug("Instrument:Latin Kit A", "onTouch(), touch_count = " + event.getPointerCount() + " cx: " + cx);
	    int viewId = v.getId();
	    switch (viewId) {
	    case R.id.ib_instrument_pandeiro_a:
		float centerX = event.getX(i) - rect.exactCenterX();
		float centerY = event.getY(i) - rect.exactCenterY();
		// Distance from the center, truncated to int. With a 400 by 400 button the center is (200,
		// 200) and the cutoff is 200 * 0.5 = 100: a touch at (250, 230) gives sqrt(50² + 30²) ≈
		// 58, so A; a touch at (350, 200) gives 150, so B.
		int point = (int) FloatMath.sqrt(centerX * centerX + centerY * centerY);
		ConsoleLogger.debug("Instrument:Latin Kit A", "onTouch(), point = " + point);
		// inner area plays A, outer ring plays B
		if (point < cx * 0.5) {
		    SendCommandManager.send(CommandType.INSTRUMENT_PANDEIRO_A);
		} else {
		    SendCommandManager.send(CommandType.INSTRUMENT_PANDEIRO_B);
		}
		// Replacing any pending message means a multi-finger event starts the animation once, 20
		// ms later.
		handler.removeMessages(viewId);
		handler.sendEmptyMessageDelayed(viewId, 20);
		break;
	    default:
		return true;
	    }
	}

	// One vibration per handled down event, regardless of pointer count.
	if (InitApplication.isHapticEnabled()) {
	    AppTools.vibrate2(200);
	}
	return true;// touch 이벤트 처리했음
    }
}
