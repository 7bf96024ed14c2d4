/*
 * Watches for the A2DP profile proxy during the welcome flow. On connection it stores the proxy in
 * WelcomeActivity, auto-connects an already connected device whose name ends with either of the
 * two series suffixes, and then calls onProfileReady. Callbacks for other profiles are ignored.
 */
package com.samsung.samsungband.controller;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;

class WelcomeA2dpServiceListener implements BluetoothProfile.ServiceListener {
    final WelcomeActivity activity;

    WelcomeA2dpServiceListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(final int profile, final BluetoothProfile proxy) {
        if (profile == BluetoothA2dp.A2DP) {
            ConsoleLogger.debug("WelcomeActivity", "onServiceConnected");
            activity.a2dpProfile = (BluetoothA2dp) proxy;
            // Only the first connected device is examined; when it matches, it is wrapped in a
            // DeviceInfo with index 0 and handed to connectDevice.
            if (activity.a2dpProfile.getConnectedDevices().size() > 0) {
                if (activity.a2dpProfile.getConnectedDevices().get(0).getName().endsWith("J-Series")
                        || activity.a2dpProfile.getConnectedDevices().get(0).getName().endsWith("K-Series")) {
                    ConsoleLogger.debug("WelcomeActivity", "alrady connect device, so connect this device");
                    DeviceInfo info = new DeviceInfo(activity.a2dpProfile.getConnectedDevices().get(0), 0);
                    activity.connectDevice(info);
                }
            }
            // Called for every A2DP connection, whether or not a device was auto-connected.
            activity.onProfileReady();
        }
    }

    @Override
    public void onServiceDisconnected(final int profile) {
        if (profile == BluetoothA2dp.A2DP) {
            ConsoleLogger.debug("WelcomeActivity", "onServiceDisconnected");
        }
    }
}
