/*
 * Forwards every click on its view to EqActivity.showEffectMenu, passing the clicked view along.
 */
package com.samsung.samsungband.controller.party;

import android.view.View;

class EqClickListener implements View.OnClickListener {

	final EqActivity activity;

	EqClickListener(EqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showEffectMenu(v);
	}
}
