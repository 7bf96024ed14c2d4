package com.samsung.samsungband.controller.io;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.media.AudioManager;
import android.util.Log;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;

import java.util.List;

/**
 * Receives the A2DP proxy. If the selected device is already connected, it is kept and marked
 * connected. Otherwise every connected device is disconnected and a connect to the selected one is
 * requested.
 */
class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    final BluetoothAudioOperator operator;

    /*package*/ A2dpServiceListener(BluetoothAudioOperator operator) {
        this.operator = operator;
    }

    @Override
    public void onServiceConnected(int profileType, BluetoothProfile profile) {
        ConsoleLogger.info("BluetoothAudioOperator", "A2DP onServiceConnected");
        // Stored on the operator, because connectDevice and disconnectDevice invoke through this
        // field.
        operator.a2dp = (BluetoothA2dp) profile;
        if (null != operator.a2dp) {
            List<BluetoothDevice> deviceLst = operator.a2dp.getConnectedDevices();
            if (null != deviceLst && !deviceLst.isEmpty()) {
                DeviceInfo deviceInfo = InitApplication.getDevice();
                boolean need_disconnect_all = false;
                // do/while(false) serves as a breakable block. Every break lands on the
                // need_disconnect_all check, and the return skips the connect request below.
                do { 
                    if(deviceInfo == null)
                    {
                        // Without a selected device, nothing connected is wanted, so all devices
                        // are disconnected.
                        need_disconnect_all = true;
                        break;
                    }
                    BluetoothDevice deviceSelected = deviceInfo.device;
                    if(deviceSelected == null)
                    {
                        need_disconnect_all = true;
                        break;
                    }
                    boolean has_found_selected_device = false;
                    for (BluetoothDevice device : deviceLst) {
                        if(deviceSelected.equals(device))
                        {
                            ConsoleLogger.info("BluetoothAudioOperator", "A2DP already connectted, return.");
                            has_found_selected_device = true;
                            break;
                        }
                    }
                    // The volume goes straight to maximum here, without first saving the current
                    // value as MaxVolumeRunnable does.
                    if (has_found_selected_device) {
                        int maxVolume = AppTools.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        ConsoleLogger.warning("BluetoothAudioOperator", "onServiceConnected::music BT max volume is: " + maxVolume);
                        AppTools.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                        InitApplication.setConnectedSource("Mobile");
                        InitApplication.setIoListener(operator);
                        InitApplication.updateDeviceStatus(7);
                        if (null != operator.handler) {
                            operator.handler.sendEmptyMessage(7);
                        }
                        return;
                    } else {
                        // Try to disconnect no-selected devices.
                        for (BluetoothDevice device : deviceLst) {
                            ConsoleLogger.info("BluetoothAudioOperator", "enter disconnect method");
                            operator.disconnectDevice(device);
                        }
                        break;
                    }
                } while(false); 
                if (need_disconnect_all)
                {
                        for (BluetoothDevice device : deviceLst) {
                            ConsoleLogger.info("BluetoothAudioOperator", "enter disconnect method");
                            operator.disconnectDevice(device);
                        }
                }
            } 
            // Also reached when nothing was connected. A connect is requested whenever a selected
            // device exists.
            if(InitApplication.getDevice() != null)
            {
                operator.connectDevice(InitApplication.getDevice().device);
            } else {
                Log.e("BluetoothAudioOperator", "No device. Not try to connect");
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profileType) {
        ConsoleLogger.info("BluetoothAudioOperator", "A2DP onServiceDisconnected");
    }
}
