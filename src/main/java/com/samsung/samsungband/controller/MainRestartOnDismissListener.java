/*
 * When a dialog is dismissed, starts MainActivity again with flags that bring an existing instance
 * to the top instead of stacking a new one.
 */
package com.samsung.samsungband.controller;

import android.content.DialogInterface;
import android.content.Intent;

class MainRestartOnDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    MainRestartOnDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // The application context only builds the intent; the activity performs the start.
        final Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.setFlags(603979776);
        activity.startActivity(intent);
    }
}
