package com.samsung.samsungband.controller.party;

import android.view.View;

import com.samsung.samsungband.controller.InitApplication;

class GuideTextClickListener implements View.OnClickListener {
    final PartyModeFragment partyFragment;

    GuideTextClickListener(PartyModeFragment partyFragment) {
        this.partyFragment = partyFragment;
    }

    @Override
    public void onClick(View v) {
        // Toggles the checkbox. guideOn is written false only when the box was ticked before this
        // tap. A tick made here is saved only when the guide is closed.
        boolean isOn = partyFragment.guideCheckBox.isChecked();
        if (isOn) {
            InitApplication.getSettingsPrefs().edit().putBoolean("guideOn", false).commit();
        }
        partyFragment.guideCheckBox.setChecked(isOn ? false : true);
    }
}
