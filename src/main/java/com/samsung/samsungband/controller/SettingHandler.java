/*
 * Handles messages posted to SettingActivity by their what code; codes not listed here are
 * ignored. Code 4 shows the connected layout, code 7 is only logged, and code 16, logged as an
 * A2DP invocation failure, marks the held device and hands control to the activity's failure path.
 */
package com.samsung.samsungband.controller;

import android.os.Handler;
import android.os.Message;

import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;

class SettingHandler extends Handler {
    final SettingActivity activity;

    SettingHandler(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 4:
                ConsoleLogger.debug(SettingActivity.TAG, "spp connected");
                // Message 4 shows the connected layout with the held device's name. Nothing
                // is shown when no device is held.
                DeviceInfo info = InitApplication.getDevice();
                if (info != null) {
                    activity.showConnectedLayout(info.device.getName());
                }
                break;
            case 7:
                ConsoleLogger.debug(SettingActivity.TAG, "a2dp connected");
                break;
            case 16:
                ConsoleLogger.debug(
                        SettingActivity.TAG, "BLUETOOTH_A2DP_COMMAND_INVOCATION_FAILED");
                // The held device's index is set to 4 before the failure screen runs; with no
                // device held the index step is skipped and the name passed is null.
                if (InitApplication.getDevice() != null) {
                    InitApplication.getDevice().index = 4;
                }

                activity.showConnectFailAndGoMain(InitApplication.getDevice() != null
                        ? InitApplication.getDevice().device.getName() : null);
                break;
        }
    }
}
