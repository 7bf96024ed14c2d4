/*
 * Click listener that only dismisses the dialog it was built with. For the lost-connection dialog,
 * that dismissal then fires MainRedirectDismissListener.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.view.CustomAlertDialog;

class DismissClickListener implements android.view.View.OnClickListener {

    final ConnectBaseActivity owner;
    private final CustomAlertDialog dialog;

    DismissClickListener(ConnectBaseActivity connectbaseactivity, CustomAlertDialog customalertdialog) {
        owner = connectbaseactivity;
        dialog = customalertdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
