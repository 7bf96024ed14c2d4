/*
 * Click handler that turns off selected-song playback, resets the activity's app state, dismisses
 * the dialog and finishes the activity.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.view.CustomAlertDialog;

class ExitClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final CustomAlertDialog dialog;

    ExitClickListener(MainActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        AudioListManager.getInstance().setPlaySelectedSongSwitch(false);
        activity.resetAppState();
        // The dialog is dismissed before finish so it is not left attached to the window of an
        // activity that is closing.
        dialog.dismiss();
        activity.finish();
    }
}
