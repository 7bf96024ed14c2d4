package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The Home key closes the system dialogs with reason "homekey": the app goes to the background,
 * so the playback notification is shown.
 */
class CloseDialogReceiver extends BroadcastReceiver {
    final InitApplication application;

    CloseDialogReceiver(InitApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            application.showNotification();
        }
    }
}
