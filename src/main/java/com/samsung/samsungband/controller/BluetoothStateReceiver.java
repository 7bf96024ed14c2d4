/*
 * Turns Bluetooth adapter and device broadcasts into calls on the DeviceListBaseActivity it is
 * built with. Adapter states drive the shared static connecting flag. Bond changes update the
 * selected device's status and schedule a retry, or offer the device again. Link loss or the
 * power-off action for a device with one of two series name suffixes goes to onBondStateChanged.
 * Every broadcast first marks the action as coming from the mobile side.
 */
package com.samsung.samsungband.controller;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;

class BluetoothStateReceiver extends BroadcastReceiver {
    final DeviceListBaseActivity controller;
    BluetoothStateReceiver(DeviceListBaseActivity controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        InitApplication.setActionFromMobile(true);
        ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "get action: " + action);
        if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
            int bluetoothState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
            // The state extra defaults to -1, which matches none of the three branches, so a
            // missing extra changes nothing.
            if (0xC == bluetoothState) {	//State on
            	DeviceListBaseActivity.connecting = false;
            	controller.onDiscoveryFinished();
            } else if (0xA == bluetoothState) { //State off
            	ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "isTurningOn = " + DeviceListBaseActivity.connecting);
            	// connecting is set only by the turning-on branch, so onDeviceSelected runs only
            	// for an off state that follows turning-on with no on state in between; the flag
            	// is cleared either way.
            	if (DeviceListBaseActivity.connecting) {
                	controller.onDeviceSelected();
            	}
            	DeviceListBaseActivity.connecting = false;
            } else if (0xB == bluetoothState) {//State turning on
            	DeviceListBaseActivity.connecting = true;
            }
        } else if ("android.bluetooth.device.action.FOUND".equals(action)) {
        	controller.handleBroadcast(intent);
        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
        	controller.onDiscoveryStarted();
        } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
        	int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", BluetoothDevice.ERROR);
            int previousBondState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", BluetoothDevice.ERROR);
            BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if ((bondState == BluetoothDevice.BOND_BONDED) && (previousBondState == BluetoothDevice.BOND_BONDING)) {
                ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "Paired");
                // With nothing selected, a newly bonded device is adopted only if its name ends
                // with an accepted suffix; otherwise the existing selection gets status 2 and a
                // delayed retry.
                if (controller.getSelectedDevice() == null) {
                    if (device.getName() != null && (device.getName().endsWith("J-Series") || device.getName().endsWith("K-Series"))) {
                    	controller.setSelectedDevice(new DeviceInfo(device, 2));
                    	controller.retryAfterDelay(intent);
                    }
                } else {
                	controller.setDeviceStatus(2, device);
                	controller.retryAfterDelay(intent);
                }
            }
            else if ((bondState == BluetoothDevice.BOND_NONE) && (previousBondState == BluetoothDevice.BOND_BONDED)) {
                ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "Unpaired");
                controller.setDeviceStatus(0, device);
                controller.onDeviceFound(intent);
            } else if ((bondState == BluetoothDevice.BOND_NONE) && (previousBondState == BluetoothDevice.BOND_BONDING)) {
                ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "Pair Failed");
                controller.setDeviceStatus(0, device);
                controller.onDeviceFound(intent);
            }
        } else if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED") || action.equals("com.samsung.samsungband.intent.action.SET_POWER_OFF")) {
            BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if ((device != null) && (device.getName() != null)) {
                if ((device.getName().contains("J-Series") || device.getName().contains("K-Series"))) {
                    ConsoleLogger.warning(DeviceListBaseActivity.TAG2, "Disconnect Device name : " + device.getName());
                    ConsoleLogger.warning(DeviceListBaseActivity.TAG2, "Disconnect Device address : " + device.getAddress());
                    controller.onBondStateChanged(intent);
                }
            }
        }
    }
}
