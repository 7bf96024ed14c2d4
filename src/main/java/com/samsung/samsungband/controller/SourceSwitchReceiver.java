/*
 * Handles source-switch broadcasts for a BaseSourceActivity: a resolved source name is stored as
 * the connected source, and when the switch did not start on the mobile side the activity brings
 * MainActivity forward.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.artwork.AppTools;

class SourceSwitchReceiver extends BroadcastReceiver {
    final BaseSourceActivity activity;
    SourceSwitchReceiver(BaseSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ConsoleLogger.debug(activity.tag, toString() + ", get action:" + action);
        if ("com.intent.action.SWITCH_SOURCE_ACTION".equals(action)) {
            String source = AppTools.getInputSourceName(intent.getIntExtra("sourceType", -1));
            if (source != null) {
            	InitApplication.setConnectedSource(source);
                // Skipped only for Mobile while the haptic flag is set; otherwise the
                // mobile-action flag is read and then reset to false, so it affects just this one
                // switch.
                if (!source.equals("Mobile") || !InitApplication.getHapticFlag()) {
                	if (!InitApplication.isActionFromMobile()) {
                        ConsoleLogger.debug(activity.tag, "Go to MainActivity due to source change at mini side.");
                        Intent mainIntent = new Intent(activity, MainActivity.class);
                        mainIntent.setFlags(0x24000000);
                        activity.startActivity(mainIntent);
                	}
                	InitApplication.setActionFromMobile(false);
                }
            }
        }
    }
}
