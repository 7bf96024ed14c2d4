/*
 * Click handler that dismisses the dialog passed at construction; the activity and app state are
 * left untouched.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.view.CustomAlertDialog;

class DismissDialogClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final CustomAlertDialog dialog;

    DismissDialogClickListener(MainActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog closes; the activity stays open and nothing is reset.
        dialog.dismiss();
    }
}
