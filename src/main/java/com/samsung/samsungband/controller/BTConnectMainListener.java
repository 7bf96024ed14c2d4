/*
 * Click handler for the limited-access dialog on BTConnectActivity: it sends the command for the
 * btn_rm_power resource, dismisses the dialog, opens MainActivity and finishes the current screen.
 */
package com.samsung.samsungband.controller;

import android.content.Intent;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.controller.io.SendCommandManager;

class BTConnectMainListener implements View.OnClickListener {
    final BTConnectActivity activity;

    BTConnectMainListener(BTConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        SendCommandManager.send(ResourceIds.of(R.id.btn_rm_power));
        activity.limitedAccessDialog.dismiss();
        Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
        // When the flow began at WelcomeActivity, CLEAR_TOP|NEW_TASK starts MainActivity as the
        // task root, replacing any activities above it.
        if (activity.sourceActivity.equals(WelcomeActivity.class.getSimpleName())) {
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(i);
        activity.finish();
    }
}
