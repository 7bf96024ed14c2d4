/*
 * Screen for reordering and removing tuner presets. onCreate reads the AM/FM flag, current
 * frequency and index from the Intent, registers a receiver for preset and source-switch
 * broadcasts, asks the device for presets with REQ_PRESET, and opens straight into draggable edit
 * mode. presets holds the device values, and presetList is the working copy: cancel refills it
 * from presets, and done copies it back. Done then sends the presets, moves to the stored
 * frequency and requests the list again before closing.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.ConnectBaseActivity;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.DraggableListView;
import com.samsung.samsungband.view.OnIndexSelectedListener;
import com.samsung.samsungband.view.OnPositionChangeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TunerPresetListActivity extends ConnectBaseActivity {

	/**
	 * Its length fixes how many slots done sends, whatever presetList holds.
	 */
	int[] presets = new int[0];
	boolean isAm;
	int index;
	private int frequency;
	String unit;
	private Button editButton;
	private View editLayout;
	DraggableListView listView;
	private TextView titleView;

	PresetListAdapter2 draggableAdapter = null;
	private PresetListAdapter2 undraggableAdapter = null;

	ArrayList<Integer> presetList = new ArrayList<Integer>();
	private BroadcastReceiver receiver = new TunerPresetReceiver(this);

	private OnPositionChangeListener dropListener = new PresetDropHandler(this);

	private OnIndexSelectedListener removeListener = new PresetRemoveHandler(
	this);

	/**
	 * "#.00" always gives two decimals, for example 87.5 as "87.50".
	 */
	static final DecimalFormat decimalFormat = new DecimalFormat("#.00");

	private void showOperationDoneDialog() {
		// 1 requests AM presets, 0 FM.
		int type = isAm ? 1 : 0;
		SendCommandManager.send(CommandType.REQ_PRESET, Integer.valueOf(type));
	}

	/**
	 * Returns true for the handled ids; any other id changes nothing and returns false.
	 */
	public boolean onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tuner_preset_close:
		case R.id.tv_tuner_preset_title:
			finish();
			break;
		case R.id.btn_tuner_preset_edit:
			if (editButton != null) {
				editButton.setVisibility(View.INVISIBLE);
			}

			if (editLayout != null) {
				editLayout.setVisibility(View.VISIBLE);
			}
			if (listView != null) {
				listView.setDraggableMode(true);
			}

			if (listView != null) {
				listView.setAdapter(draggableAdapter);
			}

			break;
		case R.id.btn_tuner_preset_cancel:
			if (editButton != null) {
				editButton.setVisibility(View.VISIBLE);
			}

			if (editLayout != null) {
				editLayout.setVisibility(View.INVISIBLE);
			}
			if (listView != null) {
				listView.setDraggableMode(false);
			}
			if (titleView != null) {
				titleView.setText(R.string.preset_list);
			}
			// Cancel discards edits by refilling presetList from presets, then shows the
			// undraggable adapter.
			presetList.clear();
			for (int i = 0; i < presets.length; i++) {
				presetList.add(Integer.valueOf(presets[i]));
			}
			if (listView != null) {
				listView.setAdapter(undraggableAdapter);
			}

			break;
		case R.id.btn_tuner_preset_done:

			// Slots left over after a remove are sent empty (0).
			for (int i = 0; i < presets.length; i++) {
				// With six slots and five entries left after a remove, presets becomes the five
				// entries in their new order followed by 0; entries beyond presets.length are
				// dropped.
				presets[i] = i < presetList.size() ? presetList.get(i) : 0;
			}

			// presets goes as a single element of the argument array; before any arrived there is
			// nothing to send.
			if (presets.length > 0) {
				SendCommandManager.send(CommandType.CHANGE_PRESET_INFO,
						new Object[] { presets });
			}
			// An Index extra of 0 is sent as 1, and the default -1 as 0.
			int mCurrentIndex = this.index + 1;
			ConsoleLogger.info("TunerPresetListActivity",
					"preset done, currentIndex:" + mCurrentIndex);

			// Commands go out in this order: new presets, then tune to the stored frequency, then
			// request the list again.
			SendCommandManager.send(CommandType.MOVE_TO_FREQ, Integer
					.valueOf(this.frequency), Integer.valueOf(mCurrentIndex));

			int type = isAm ? 1 : 0;
			SendCommandManager.send(CommandType.REQ_PRESET, Integer
					.valueOf(type));

			finish();
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuner_preset_list);

		final IntentFilter filter = new IntentFilter(
				"com.intent.action.PRESET_FREQ_ACTION");
		filter.addAction("com.intent.action.SWITCH_SOURCE_ACTION");
		registerReceiver(receiver, filter);
		Intent i = getIntent();
		isAm = i.getBooleanExtra("bIsAm", false);

		// -1 when the Intent has no such extra; done still sends the value in MOVE_TO_FREQ.
		frequency = i.getIntExtra("CurrentFreq", -1);
		index = i.getIntExtra("Index", -1);

		if (isAm) {
			unit = "KHz";
		} else {
			unit = "MHz";
		}

		// Requests the presets for the current band once the receiver for PRESET_FREQ_ACTION is
		// registered.
		showOperationDoneDialog();

		editButton = (Button) findViewById(R.id.btn_tuner_preset_edit);
		editLayout = findViewById(R.id.rl_tuner_preset_edit);
		listView = (DraggableListView) findViewById(android.R.id.list);
		titleView = (TextView) findViewById(R.id.tv_tuner_preset_title);
		draggableAdapter = new PresetListAdapter2(this,
				R.layout.item_tuner_preset_draggable);
		undraggableAdapter = new PresetListAdapter2(this,
				R.layout.item_tuner_preset_undraggable);

		listView.setAdapter(draggableAdapter);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);

		listView.getAdapter();

		listView.setClickable(false);
		listView.setFocusable(false);
		// The screen opens already in edit mode: draggable adapter, edit bar shown and edit button
		// GONE; cancel later switches to the undraggable adapter.
		listView.setDraggableMode(true);

		if (editButton != null) {
			editButton.setVisibility(View.GONE);
		}

		if (editLayout != null) {
			editLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}

}
