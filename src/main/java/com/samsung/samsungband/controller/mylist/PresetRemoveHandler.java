/*
 * Deletes a preset from the list when an index is selected.
 */
package com.samsung.samsungband.controller.mylist;

import com.samsung.samsungband.view.OnIndexSelectedListener;

class PresetRemoveHandler implements OnIndexSelectedListener {

	final TunerPresetListActivity activity;

	PresetRemoveHandler(final TunerPresetListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(final int mRemoveIndex) {
		// Looks up the value at that index and removes it by value, so when frequencies repeat,
		// the first equal entry is the one removed.
		activity.draggableAdapter.remove((Integer)activity.draggableAdapter.getItem(mRemoveIndex));
	}
}
