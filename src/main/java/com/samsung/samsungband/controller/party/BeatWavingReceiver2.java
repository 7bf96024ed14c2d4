/*
 * Receives the beat-waving broadcast that BeatWavingFragment registers for and, when it carries a
 * mode from 0 to 25, checks the select tab of the fragment's radio group, which runs the same tab
 * switch as a tap.
 */
package com.samsung.samsungband.controller.party;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

class BeatWavingReceiver2 extends BroadcastReceiver {

    final BeatWavingFragment fragment;

    BeatWavingReceiver2(BeatWavingFragment beatWavingFragment) {
        super();
        this.fragment = beatWavingFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // get intent action
        String actionString = intent.getAction();

        ConsoleLogger.info(BeatWavingFragment.TAG, "received broadcast action is:" + actionString);

        // Other actions are only logged; the filter set up by the fragment admits just this one.
        if ("com.intent.action.CURRENT_BEAT_WAVING_ACTION".equals(actionString)) {
            // a valid beat waving mode switches to the select mode tab
            int mode = intent.getIntExtra("Beat_waving_mode", -1);
            ConsoleLogger.info(BeatWavingFragment.TAG, "beat waving mode is:" + mode);
            // A missing extra gives the default -1 and, like any value above 25, is ignored; for
            // example 3 checks the select tab, while 26 does nothing.
            if (mode >= 0 && mode <= 25) {
                // modeGroup is assigned in the fragment's onCreateView before the receiver is
                // registered, so it is set whenever this runs.
                fragment.modeGroup.check(R.id.rb_selectmode);
            }
        }
    }
}
