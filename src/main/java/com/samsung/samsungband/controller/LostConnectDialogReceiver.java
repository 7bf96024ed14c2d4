/*
 * Broadcast receiver that shows the connection-lost dialog on the main activity when the
 * lost-connect action arrives, naming the device taken from the intent.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;

class LostConnectDialogReceiver extends BroadcastReceiver {

    final MainActivity activity;

    LostConnectDialogReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ConsoleLogger.debug(MainActivity.TAG, "mShowDialogReceiver receive action" + action);
        if ("com.samsung.samsungband.intent.action.SHOW_LOST_CONNECT_DIALOG_ACTION".equals(action)) {
            String losedName = intent.getStringExtra("LostedDeviceName");
            // Without the device name extra the broadcast is dropped and no dialog is shown.
            if (losedName != null) {
                activity.showConnectionLost(losedName);
            }
        }
    }
}
