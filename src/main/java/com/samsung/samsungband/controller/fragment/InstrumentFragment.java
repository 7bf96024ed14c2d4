/*
 * Base for the instrument screens: it keeps the attached activity as context, marks the fragment
 * ready in onCreate before calling the subclass hooks onLoadResources and onInstrumentReady, and
 * registers a subclass-supplied sensor listener while resumed, unregistering it on pause.
 */
package com.samsung.samsungband.controller.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.samsung.samsungband.artwork.AppTools;

public abstract class InstrumentFragment extends Fragment {
	protected Context context;
	protected SensorEventListener sensorListener;

	private boolean ready;
	private ProgressDialog progressDialog;
	private SoundPool soundPool = null;
	private int[] soundIds = new int[0];

	public boolean isReady() {
		return ready;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the hooks run, so isReady is already true when subclasses finish their own
		// onCreate.
		ready = true;
		onLoadResources();
		onInstrumentReady();
	}

	protected abstract void onLoadResources();

	protected abstract void onInstrumentReady();

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Null when a subclass supplies no listener, in which case neither pause nor resume
		// touches the sensor.
		if (sensorListener != null) {
			AppTools.unregisterSensor(sensorListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (sensorListener != null) {
			AppTools.registerSensor(sensorListener);
		}
	}
}
