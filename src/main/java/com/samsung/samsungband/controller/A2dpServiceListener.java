/*
 * Receives the A2DP profile proxy once it connects and asks the owning service to disconnect the
 * first device that the proxy reports as connected; the disconnect callback does nothing.
 */
package com.samsung.samsungband.controller;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.samsung.samsungband.log.ConsoleLogger;

import java.util.List;

class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    final KillNotificationsService service;

    A2dpServiceListener(KillNotificationsService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(final int profileId, final BluetoothProfile bluetoothProfile) {
        // The cast holds only for an A2DP proxy; any other profile proxy passed in would throw
        // ClassCastException here.
        final BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) bluetoothProfile;
        final List<BluetoothDevice> connectedDevices = bluetoothA2dp.getConnectedDevices();
        // Only the device at index 0 is handed on, and an empty list skips the disconnect
        // entirely.
        if (connectedDevices.size() > 0) {
            ConsoleLogger.debug(KillNotificationsService.TAG, "Inside disconnceting A2DP device");
            final BluetoothDevice bluetoothDevice = connectedDevices.get(0);
            service.disconnectDevice(bluetoothDevice, bluetoothA2dp);
        }
    }

    @Override
    public void onServiceDisconnected(final int profileId) {
    }
}
