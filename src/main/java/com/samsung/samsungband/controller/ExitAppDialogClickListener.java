/*
 * Exit handler for a dialog: it resets app state, dismisses the dialog and finishes the main
 * activity, in that order.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.view.CustomAlertDialog;

class ExitAppDialogClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final CustomAlertDialog dialog;

    ExitAppDialogClickListener(MainActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.resetAppState();
        // The dialog is closed before finish so it is not left attached to a finishing activity.
        dialog.dismiss();
        activity.finish();
    }
}
