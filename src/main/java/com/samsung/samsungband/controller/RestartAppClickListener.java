/*
 * Click handler that closes the operation-done dialog and brings the main activity back to the top
 * of the task.
 */
package com.samsung.samsungband.controller;

import android.content.Intent;
import android.view.View;

class RestartAppClickListener implements View.OnClickListener {

    final MainActivity activity;

    RestartAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.operationDoneDialog.dismiss();
        Intent restartApp = new Intent(activity.getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing MainActivity and hands it
        // the intent through onNewIntent instead of creating a new instance.
        restartApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(restartApp);
    }
}
