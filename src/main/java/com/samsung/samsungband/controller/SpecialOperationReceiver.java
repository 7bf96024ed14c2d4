/*
 * Broadcast receiver that tracks operations reported by the operating action. A start status
 * closes any done dialog and shows the loading dialog; an end status closes the loading dialog,
 * toasts for mode 3 and shows the done dialog. New dialogs appear only while the app runs in the
 * foreground.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

class SpecialOperationReceiver extends BroadcastReceiver {

    final MainActivity activity;

    SpecialOperationReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        ConsoleLogger.debug(MainActivity.TAG, "mSpecialOperationReceiver receive action" + action);
        if (("com.intent.action.OPERATING_ACTION").equals(action)) {
            // Both extras default to -1, so a broadcast without a status matches neither branch
            // and does nothing beyond the log.
            int operationMode = intent.getIntExtra("Operation_Mode", -1);
            int operationStatus = intent.getIntExtra("Operation_Status", -1);
            if (operationStatus == 1) {
                ConsoleLogger.info(MainActivity.TAG, "some opration is starting, the operation mode is: " + operationMode);
                // The done dialog may not exist yet, and it is closed only when showing, so a new
                // start replaces any leftover result.
                if (activity.operationDoneDialog != null && activity.operationDoneDialog.isShowing()) {
                    activity.operationDoneDialog.dismiss();
                }
                if (InitApplication.isRunningForeground()) {
                    activity.showLoadingDialog();
                }
            } else if (operationStatus == 0) {
                ConsoleLogger.info(MainActivity.TAG, "some opration is end, the operation mode is: " + operationMode);
                // The loading dialog is closed even when the app is in the background, so it is
                // not left up when the user returns.
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                // The toast uses the application context and is shown whether or not the app is in
                // the foreground.
                if (operationMode == 3) {
                    Toast.makeText(activity.getApplicationContext(), R.string.refresh_database, Toast.LENGTH_SHORT).show();
                }
                // In the background the end is only logged (and toasted for mode 3); no done
                // dialog is queued for later.
                if (InitApplication.isRunningForeground()) {
                    activity.showOperationDoneDialog();
                }
            }
        }
    }
}
