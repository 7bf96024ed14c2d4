/*
 * Hosts a two-tab screen whose radio group swaps a child fragment into R.id.content: the select
 * tab shows a BeatStardustFragment, and the user tab shows a BeatSpeakerFragment or a
 * SpeakerColorFragment depending on InitApplication.getDeviceVersion(). Building the view
 * registers BeatWavingReceiver2 for the beat-waving action, sends BEAT_WAVING_IN and checks the
 * tab that matches mode. Destroying the view unregisters the receiver and sends BEAT_WAVING_OUT,
 * so the two sends bracket each view's life. The mode field (1 = select, 0 = user) is written by
 * onCheckedChanged and setMode and read by checkMode and getMode.
 */
package com.samsung.samsungband.controller.party;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;

public class BeatWavingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	static final String TAG = BeatWavingFragment.class.getSimpleName();

	/**
	 * Child fragments are built once in onCreate and reused on every tab switch, so a fragment
	 * shown again is the same instance.
	 */
	private Fragment highUserFragment;

	private Fragment lowUserFragment;

	private Fragment selectModeFragment;

	private FragmentManager childFragmentManager = null;

	/**
	 * Holds a back reference to this fragment; it is registered in onCreateView and unregistered
	 * in onDestroyView.
	 */
	private BroadcastReceiver receiver = new BeatWavingReceiver2(this);

	RadioGroup modeGroup;

	/**
	 * Starts at 0, so a fresh fragment opens on the user tab.
	 */
	private int mode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The child manager must be set before onCreateView, because the checkMode call there goes
		// through the listener to showFragment.
		childFragmentManager = getChildFragmentManager();
		highUserFragment = new BeatSpeakerFragment();
		lowUserFragment = new SpeakerColorFragment();
		selectModeFragment = new BeatStardustFragment();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_beat_waving, null);

		modeGroup = (RadioGroup) view.findViewById(R.id.rg_beat_waving_top);
		// Registered before the checkMode call below so that the first check goes through
		// onCheckedChanged and loads a child fragment.
		modeGroup.setOnCheckedChangeListener(this);

		RadioButton rbSelectMode = (RadioButton) view.findViewById(R.id.rb_selectmode);
		RadioButton rbUserMode = (RadioButton) view.findViewById(R.id.rb_user_mode);

		rbSelectMode.setTypeface(AppTools.getRobotoRegular(getActivity()));
		rbUserMode.setTypeface(AppTools.getRobotoRegular(getActivity()));

		IntentFilter filter = new IntentFilter(
				"com.intent.action.CURRENT_BEAT_WAVING_ACTION");
		getActivity().registerReceiver(receiver, filter);

		SendCommandManager.send(CommandType.BEAT_WAVING_IN);

		checkMode(mode);

		return view;
	}

	/**
	 * Any id other than 1, including the default 0, selects the user tab; checking a button fires
	 * onCheckedChanged, which sets mode and swaps the child fragment.
	 */
	public void checkMode(int id) {
		ConsoleLogger.debug(TAG, "changeLatestview(), "+" id = " + id);
		if (id == 1) {
			ConsoleLogger.debug(TAG, "mSelectModeFragment");
			modeGroup.check(R.id.rb_selectmode);

		} else {
			ConsoleLogger.debug(TAG, "goToUserMode");
			modeGroup.check(R.id.rb_user_mode);
		}
	}

	@Override
	public void onDestroyView() {
		ConsoleLogger.debug(TAG, "critical >>> onDestroyView()");
		super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view registers the receiver once
        // and releases it once.
        getActivity().unregisterReceiver(receiver);
		SendCommandManager.send(CommandType.BEAT_WAVING_OUT);
    }

	@Override
	public void onDetach() {
		ConsoleLogger.debug(TAG, "onDetach()");
		super.onDetach();
		((InitApplication) AppContext.getContext().getApplicationContext())
				.runPrivileged(this);
	}

	private void showFragment(Fragment fragment) {
		// commitAllowingStateLoss lets a swap that arrives after the state has been saved, for
		// example from a broadcast, go through instead of throwing; that swap may then be missing
		// after a restore.
		childFragmentManager.beginTransaction()
				.replace(R.id.content, fragment).commitAllowingStateLoss();
	}

	protected int getMode() {
		return mode;
	}

	void goToUserMode() {
		// Versions above 240 get the BeatSpeakerFragment; 240 and every lower value get the
		// SpeakerColorFragment.
		if (InitApplication.getDeviceVersion() > 240) {
			ConsoleLogger.debug(TAG, "goToUserMode: mUserModeHigh9000Fragment" +
					", Mini Module ID: " +
					InitApplication.getDeviceVersion());
			
			showFragment(highUserFragment);

		} else {//unhigh support UserMode
			ConsoleLogger.debug(TAG, "goToUserMode: mUserModeUNHigh9000Fragment" +
					", Mini Module ID: " +
					InitApplication.getDeviceVersion());
			
			showFragment(lowUserFragment);
		}
	}

	protected void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ConsoleLogger.debug(TAG, "onCheckedChanged, " + "checked id = " + checkedId);

		// Only the two tab ids act; any other id leaves mode and the shown child unchanged.
		switch (checkedId) {
		case R.id.rb_user_mode: {
			ConsoleLogger.debug(TAG, "onCheckedChanged, " + "checked id = rb_user_mode");

			mode = 0;
			goToUserMode();
		}

			break;
		case R.id.rb_selectmode: {
			ConsoleLogger.debug(TAG, "onCheckedChanged, " + "checked id = rb_selectmode");

			mode = 1;
			showFragment(selectModeFragment);
		}

			break;
		default:
			break;
		}
	}


}
