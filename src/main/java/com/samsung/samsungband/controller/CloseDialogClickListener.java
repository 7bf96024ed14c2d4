/*
 * Click handler that dismisses the dialog it was given and does nothing else to the activity or
 * app state.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.view.CustomAlertDialog;

class CloseDialogClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final CustomAlertDialog dialog;

    CloseDialogClickListener(MainActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closing the dialog is the whole effect, unlike the exit handlers that also reset and
        // finish.
        dialog.dismiss();
    }
}
