/*
 * Shows progress around a long-running operation. Status 1 closes an open operation-done dialog
 * and, in the foreground, shows the loading dialog. Status 0 dismisses the loading dialog, toasts
 * a refresh message for mode 3 and, in the foreground, shows the operation-done dialog. A missing
 * status extra reads as -1 and matches neither branch, so that broadcast is only logged.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

class OperationReceiver extends BroadcastReceiver
{

    final ConnectBaseActivity owner;

    OperationReceiver(ConnectBaseActivity connectbaseactivity)
    {
        super();
        owner = connectbaseactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        ConsoleLogger.debug(ConnectBaseActivity.TAG, (new StringBuilder("mSpecialOperationReceiver receive action")).append(s).toString());
        if ("com.intent.action.OPERATING_ACTION".equals(s))
        {
            int i = intent.getIntExtra("Operation_Mode", -1);
            int j = intent.getIntExtra("Operation_Status", -1);
            // With status 1 an open done dialog is closed first; the loading dialog appears only
            // when isRunningForeground is true.
            if (j == 1)
            {
                ConsoleLogger.info(ConnectBaseActivity.TAG, (new StringBuilder("some opration is starting, the operation mode is: ")).append(i).toString());
                if (((ConnectBaseActivity)owner).operationDoneDialog != null && ((ConnectBaseActivity)owner).operationDoneDialog.isShowing())
                    ((ConnectBaseActivity)owner).operationDoneDialog.dismiss();
                context = (InitApplication)owner.getApplicationContext();
                if (InitApplication.isRunningForeground())
                    owner.showLoadingDialog();
            } else
            if (j == 0)
            {
                ConsoleLogger.info(ConnectBaseActivity.TAG, (new StringBuilder("some opration is end, the operation mode is: ")).append(i).toString());
                // The null test skips a loading dialog that was never created; an existing one is
                // dismissed without an isShowing check.
                if (owner.loadingDialog != null)
                    owner.loadingDialog.dismiss();
                // Mode 3 is the only mode that gets a toast; every other mode goes straight to the
                // foreground check.
                if (i == 3)
                    Toast.makeText(owner.getApplicationContext(), R.string.refresh_database, 0).show();
                context = (InitApplication)owner.getApplicationContext();
                if (InitApplication.isRunningForeground())
                    owner.showOperationDoneDialog();
            }
        }
    }
}
