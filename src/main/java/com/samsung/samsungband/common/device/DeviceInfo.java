/*
 * Mutable record of a BluetoothDevice, its index and its connected and paired flags. Both
 * constructors set the flags to false; the no-argument one uses a null device and index -1.
 */
package com.samsung.samsungband.common.device;

import android.bluetooth.BluetoothDevice;

public class DeviceInfo {

    public BluetoothDevice device;
    public int index;
    public boolean connected;
    public boolean paired;

    public DeviceInfo(BluetoothDevice device, int index) {
        this.connected = false;
        this.paired = false;
        this.device = device;
        this.index = index;
    }

    public DeviceInfo() {
        this.connected = false;
        this.paired = false;
        this.device = null;
        this.index = -1;
    }
}
