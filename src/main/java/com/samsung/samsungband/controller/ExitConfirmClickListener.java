/*
 * Confirms exit: it turns off the play-selected-song switch in the audio list manager, resets app
 * state, closes the dialog and finishes the activity.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.view.CustomAlertDialog;

class ExitConfirmClickListener implements View.OnClickListener {

    private final CustomAlertDialog dialog;
    final MainActivity activity;

    ExitConfirmClickListener(MainActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other exit handlers, this one also clears the selected-song play switch,
        // before the app state reset.
        AudioListManager.getInstance().setPlaySelectedSongSwitch(false);
        activity.resetAppState();
        dialog.dismiss();
        activity.finish();
    }
}
