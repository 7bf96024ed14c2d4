/*
 * Click handler for an exit button that resets app state, closes its dialog and then finishes the
 * main activity.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.view.CustomAlertDialog;

class ExitAppButtonClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final CustomAlertDialog dialog;

    ExitAppButtonClickListener(MainActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.resetAppState();
        // Dismissing before finish keeps the dialog from outliving the window of the activity it
        // belongs to.
        dialog.dismiss();
        activity.finish();
    }
}
