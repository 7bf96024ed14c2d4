package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;

/**
 * Base of the music pages and song lists. While resumed, each one redraws itself through
 * updateView2 whenever REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI announces new list or play data.
 */
public class BaseMylistFragment extends Fragment {

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateView2();
		}
	};

	/**
	 * Redraws the fragment from the current data; subclasses override it.
	 */
	public void updateView2() {
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(updateReceiver,
				new IntentFilter("com.intent.action.REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI"));
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(updateReceiver);
	}
}
