/*
 * Handles clicks on the panning and fuzz layouts of wheel-display builds. Each click sends the
 * opposite of the matching checkbox's current state through DjEffectFragment and leaves the
 * checkbox itself unchanged.
 */
package com.samsung.samsungband.controller.party;

import android.view.View;

import com.samsung.samsungband.R;

/**
 * Click listener of the panning and fuzz layouts
 */
class PanningClickListener implements View.OnClickListener {

	final DjEffectFragment fragment;
	
	PanningClickListener(DjEffectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		boolean bChecked;
		if (v.getId() == R.id.cb_dj_panning_layout) {
			bChecked = fragment.panningBox.isChecked();
			DjEffectFragment.applyPanningState(fragment, !bChecked);
		} else if (v.getId() == R.id.cb_dj_fuzz_layout) {
			bChecked = fragment.fuzzBox.isChecked();
			DjEffectFragment.applyFuzzEffect(fragment, !bChecked);
		}
	}
}
