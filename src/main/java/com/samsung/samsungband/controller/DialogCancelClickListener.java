/*
 * Click handler that dismisses the custom dialog it was built with and takes no other action.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.view.CustomAlertDialog;

class DialogCancelClickListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * The dialog closed on click, fixed at construction.
     */
    private final CustomAlertDialog dialog;

    DialogCancelClickListener(MainActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
    }
}
