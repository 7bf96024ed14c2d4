/*
 * Click handler that only dismisses the custom dialog passed at construction, with no other
 * effect.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.view.CustomAlertDialog;

class DialogOkClickListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * The dialog this handler closes on click.
     */
    private final CustomAlertDialog dialog;

    DialogOkClickListener(MainActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
    }
}
