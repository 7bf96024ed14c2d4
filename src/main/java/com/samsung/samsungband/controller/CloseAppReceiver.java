/*
 * Broadcast receiver that shuts the main activity down when the close-application action arrives:
 * it resets app state, then finishes the activity.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;

class CloseAppReceiver extends BroadcastReceiver {

    final MainActivity activity;

    CloseAppReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        ConsoleLogger.debug(MainActivity.TAG, "receive action" + action);
        // Calling equals on the literal keeps a null action from throwing; any other action is
        // only logged.
        if ("com.samsung.samsungband.intent.action.CLOSE_APPLICATION_ACTION".equals(action)) {
            ConsoleLogger.warning(MainActivity.TAG,
                    "mCloseAppReceiver, CLOSE_APPLICATION_ACTION");
            // The reset runs before finish, so app state is cleared while the activity is still
            // alive.
            activity.resetAppState();
            activity.finish();
        }
    }
}
