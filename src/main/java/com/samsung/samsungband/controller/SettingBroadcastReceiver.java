package com.samsung.samsungband.controller;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.response.BluetoothConnection;

/**
 * Reacts to Bluetooth link, bond and power broadcasts for the settings screen.
 */
class SettingBroadcastReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    SettingBroadcastReceiver(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConsoleLogger.info(SettingActivity.TAG, "onReceive intent.getAction()==" + intent.getAction());
        // A link drop and a power-off broadcast are handled alike. The disconnected layout is shown and the
        // connection closed only when InitApplication holds no device; otherwise nothing happens.
        if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                || intent.getAction().equals("com.samsung.samsungband.intent.action.SET_POWER_OFF")) {
            ConsoleLogger.info(SettingActivity.TAG, "ACTION_ACL_DISCONNECTED");
            if (InitApplication.getDevice() == null) {
                activity.showDisconnectedLayout();
                BluetoothConnection.getInstance().close();
            }
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            // A bond change only shows the disconnected layout, and only when no device is held.
            if (InitApplication.getDevice() == null) {
                activity.showDisconnectedLayout();
            }
        } else if (intent.getAction().equals("com.intent.action.SWITCH_SOURCE_ACTION")) {
            // A source switch is only logged.
            ConsoleLogger.info(SettingActivity.TAG, "onReceive  ShowHighLightSource");
        }
    }
}
