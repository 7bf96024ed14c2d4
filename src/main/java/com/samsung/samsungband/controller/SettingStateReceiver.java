/*
 * Keeps SettingActivity's giga sound and power-on switches in step with state broadcasts. Each
 * branch writes the activity field and the matching switch together, so the two always agree after
 * a handled broadcast; other actions are only logged.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;

class SettingStateReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    SettingStateReceiver(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        ConsoleLogger.info(SettingActivity.TAG, "receive action =" + action);
        if (action.equals("com.intent.action.CURRENT_AUDIO_EFFECT_ACTION")) {
            int index = intent.getIntExtra("giga_sound", 0);
            // A missing extra reads as 0 and turns the toggle off, 1 or 3 turn it on, and any
            // other value such as 2 leaves both the field and the switch unchanged.
            if (index == 0) {
                activity.gigaToggleOn = false;
                activity.gigaSoundSwitch.setChecked(activity.gigaToggleOn);
            } else if (index == 3 || index == 1) {
                activity.gigaToggleOn = true;
                activity.gigaSoundSwitch.setChecked(activity.gigaToggleOn);
            }
        } else if (action.equals("com.samsung.samsungband.intent.action.CUR_BTPOWER_MODE_ACTION")) {
            // Only a value of exactly 1 counts as on; a missing extra or any other value switches
            // power off.
            if (intent.getIntExtra("CurBTPowerMode", 0) == 1) {
                activity.powerOn = true;
                activity.powerOnSwitch.setChecked(true);
            } else {
                activity.powerOn = false;
                activity.powerOnSwitch.setChecked(false);
            }
        }
    }
}
