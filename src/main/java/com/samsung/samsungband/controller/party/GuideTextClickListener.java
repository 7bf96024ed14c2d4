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
        // Toggles the checkbox and saves the choice: a ticked box turns the guide off.
        boolean isOn = partyFragment.guideCheckBox.isChecked();
        InitApplication.getSettingsPrefs().edit().putBoolean("guideOn", isOn).commit();
        partyFragment.guideCheckBox.setChecked(isOn ? false : true);
    }
}
