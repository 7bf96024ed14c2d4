/*
 * Caxirola instrument screen: a single image button split vertically, where touches in the top 23%
 * of its height send CAXIROLA_A and the rest send CAXIROLA_B through SendCommandManager. Each tap
 * also posts a 20 ms delayed message keyed by the button id, which handleMessage turns into a
 * scale animation, plus an optional 200 ms vibration. onStart selects Latin Kit B and sends amp
 * mute control 1, and onStop sends 0 for both.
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

public class CaxirolaFragment extends InstrumentFragment implements Handler.Callback,
		View.OnTouchListener {

	private Handler handler = null;
	private Animation animation;
	private ImageButton caxirolaButton;

	@Override
	protected void onLoadResources() {
	}

	@Override
	protected void onInstrumentReady() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.ib_instrument_caxirola:
			this.caxirolaButton.startAnimation(animation);
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is bound to the looper of the thread running onCreate and calls back into
		// handleMessage.
		this.handler = new Handler(this);
		this.animation = AnimationUtils.loadAnimation(context,
				R.anim.pandeiro_scale);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_band_caxirola, null);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		this.caxirolaButton = (ImageButton) view
				.findViewById(R.id.ib_instrument_caxirola);
		this.caxirolaButton.setOnTouchListener(this);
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
	public boolean onTouch(View view, MotionEvent event) {
		// Touches are consumed without sound until isReady is true.
		if (false == isReady()) {
			return true;
		}

		if ((event.getActionMasked() == MotionEvent.ACTION_DOWN)
				|| (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)) {
			Rect drawRect = new Rect();
			view.getDrawingRect(drawRect);

			float cx = drawRect.width();
			// cy is the full drawing height, and cx is only logged.
			float cy = drawRect.height();

			int touch_count = event.getPointerCount();
			// All pointers of the event are evaluated, so each finger on the button sends its own
			// command on every new down.
			for (int i = 0; i < touch_count; i++) {
				ConsoleLogger.debug("Instrument:Latin Kit B",
						"onTouch(), touch_count = " + touch_count + " cx: "
								+ cx);

				switch (view.getId()) {
				// The split depends on y, not x: with a 300 px tall button it falls at 69, so y =
				// 68 sends A and y = 69 sends B.
				case R.id.ib_instrument_caxirola:
					// top 23% of the height plays A, the rest plays B
					if (event.getY(i) < cy * 0.23) {
						SendCommandManager
								.send(CommandType.INSTRUMENT_CAXIROLA_A);
					} else {
						SendCommandManager
								.send(CommandType.INSTRUMENT_CAXIROLA_B);
					}
					// Reposting after removal leaves at most one pending animation message per
					// button id.
					handler.removeMessages(view.getId());
					handler.sendEmptyMessageDelayed(view.getId(), 20);

					break;
				default:
					return true;
				}
			}

			if (InitApplication.isHapticEnabled()) {
				AppTools.vibrate2(200);
			}
		} else {
			return false;
		}

		return true;
	}

}
