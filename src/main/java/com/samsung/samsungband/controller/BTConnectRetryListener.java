/*
 * Retry button handler: it dismisses disconnectDialog, shows the loading view, then calls
 * disconnectByUser2(true) on the owning BTConnectActivity.
 */
package com.samsung.samsungband.controller;

import android.view.View;

class BTConnectRetryListener implements View.OnClickListener {
    final BTConnectActivity activity;

    BTConnectRetryListener(BTConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.disconnectDialog.dismiss();
        activity.showLoading();
        activity.disconnectByUser2(true);
    }
}
