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
		// Toggles the box and saves the choice: a ticked box turns the guide off.
		boolean state = fragment.guideCheckBox.isChecked();
		InitApplication.getSettingsPrefs().edit().putBoolean("guideOn", state).commit();
		fragment.guideCheckBox.setChecked(!state);
	}
}
