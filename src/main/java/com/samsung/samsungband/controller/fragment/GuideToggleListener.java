package com.samsung.samsungband.controller.fragment;

import android.view.View;

import com.samsung.samsungband.controller.InitApplication;

/**
 * Lets a tap on the text label toggle the checkbox.
 */
class GuideToggleListener implements View.OnClickListener {
	final FootballFragment fragment;

	GuideToggleListener(FootballFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The preference is written only when the box was checked before this tap.
		boolean state = fragment.guideCheckBox.isChecked();
		if (state) {
			InitApplication.getSettingsPrefs().edit().putBoolean("guideOn", false).commit();
		}
		fragment.guideCheckBox.setChecked(!state);
	}
}
