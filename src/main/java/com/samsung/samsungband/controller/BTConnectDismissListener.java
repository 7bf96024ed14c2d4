/*
 * Click handler that closes the disconnect dialog held by the Bluetooth connect activity it was
 * built with.
 */
package com.samsung.samsungband.controller;

import android.view.View;

class BTConnectDismissListener implements View.OnClickListener {

    final BTConnectActivity activity;

    BTConnectDismissListener(BTConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity's dialog field is read at click time, so the dialog that is current then is
        // the one closed.
        activity.disconnectDialog.dismiss();
    }
}
