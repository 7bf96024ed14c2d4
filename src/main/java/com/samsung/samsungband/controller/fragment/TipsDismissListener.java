/*
 * Closes FootballFragment's tips dialog and saves its key as false in the tips preferences, so
 * onResume no longer shows it. When there is no editor, the dialog only closes.
 */
package com.samsung.samsungband.controller.fragment;

import android.view.View;

class TipsDismissListener implements View.OnClickListener {
	final FootballFragment fragment;
	private final String tipsKey;

	TipsDismissListener(FootballFragment fragment, String tipsKey) {
		this.fragment = fragment;
		this.tipsKey = tipsKey;
	}

	@Override
	public void onClick(View v) {
		fragment.tipsDialog.dismiss();
		if (fragment.prefsEditor != null) {
			fragment.prefsEditor.putBoolean(this.tipsKey, false);
			fragment.prefsEditor.commit();
		}
	}
}
