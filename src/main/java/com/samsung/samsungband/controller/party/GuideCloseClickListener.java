/*
 * Closes the party mode guide overlay when either close control is tapped. If the overlay's
 * checkbox is ticked, it also commits guideOn false, so updateGuideVisibility keeps the guide
 * hidden on later resumes.
 */
package com.samsung.samsungband.controller.party;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;

class GuideCloseClickListener implements View.OnClickListener {
    final PartyModeFragment partyFragment;

    GuideCloseClickListener(PartyModeFragment partyFragment) {
        this.partyFragment = partyFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_guide_close:
            case R.id.ib_guide_close:
                ConsoleLogger.info(PartyModeFragment.logTag, "button clicked!");
                partyFragment.guideView.setVisibility(View.INVISIBLE);
                if (partyFragment.guideCheckBox.isChecked()) {
                    InitApplication.getSettingsPrefs().edit().putBoolean("guideOn", false).commit();
                }
                break;
            // Any other view, including the overlay itself, which PartyModeFragment also wires to
            // this listener, changes nothing.
            default:
                break;
        }
    }
}
