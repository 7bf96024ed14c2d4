/*
 * Closes the football guide overlay when its close button is tapped. If the checkbox is ticked, it
 * also saves "guideOn" as false, so FootballFragment.onResume keeps the overlay hidden.
 */
package com.samsung.samsungband.controller.fragment;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.log.ConsoleLogger;

class GuideCloseListener implements View.OnClickListener {
	final FootballFragment fragment;

	GuideCloseListener(FootballFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_guide_close:
			ConsoleLogger.info("FootballFragment", "button clicked!");
			fragment.guideView.setVisibility(4);
			if (fragment.guideCheckBox.isChecked()) {
				InitApplication.getSettingsPrefs().edit().putBoolean("guideOn", false).commit();
			}
			break;
		// The overlay itself also uses this listener; its clicks end here and change nothing.
		default:
			return;
		}
	}
}
