package com.samsung.samsungband.controller.io;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.response.BluetoothConnection;
import com.samsung.samsungband.controller.InitApplication;

/**
 * Handles A2DP connection-state broadcasts. Everything is ignored while the app is inactive, and
 * so are events for any device other than the one in InitApplication.
 */
class A2dpReceiver extends BroadcastReceiver {

    final BluetoothAudioOperator operator;

    /*package*/ A2dpReceiver(BluetoothAudioOperator operator) {
        this.operator = operator;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        ConsoleLogger.info("BluetoothAudioOperator", "A2DPReceiver InitApplication.isAppActive(): " + InitApplication.isAppActive());
        if(InitApplication.isAppActive()) {
            String action = intent.getAction();
            ConsoleLogger.info("BluetoothAudioOperator", "A2DPReceiver get action: " + action);
            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // A missing state extra gives -1, which matches none of the branches below.
                int a2dpState = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                BluetoothDevice a2dpDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null != InitApplication.getDevice() && a2dpDevice.equals(InitApplication.getDevice().device)) {
                    ConsoleLogger.info("BluetoothAudioOperator","A2DPReceiver a2dpState = " + a2dpState);
                    // On connect, the source and device status are updated first. Then the switch
                    // broadcast is sent, music is unmuted and the volume raised.
                    if (BluetoothProfile.STATE_CONNECTED == a2dpState) {
                        InitApplication.setConnectedSource("Mobile");
                        InitApplication.setIoListener(operator);
                        InitApplication.updateDeviceStatus(7);
                        operator.sendSwitchToMobileSource();
                        AppTools.getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
                        // MaxVolumeRunnable sleeps a second, so it runs on a new thread instead of
                        // blocking onReceive.
                        new Thread(operator.maxVolumeRunnable).start();
                        if (null != operator.handler) {
                            operator.handler.sendEmptyMessage(7);
                        }
                    } else if(0 == a2dpState) {
                        if (BluetoothConnection.getInstance().isNeedConnect()) {
                            InitApplication.setDevice(null);
                            InitApplication.updateDeviceStatus(2);
                        } else {
                            InitApplication.updateDeviceStatus(4);
                        }
                        if (null != operator.handler) {
                            operator.handler.sendEmptyMessage(8);
                        }
                    } else if(3 == a2dpState) {
                        ConsoleLogger.debug("BluetoothAudioOperator", "STATE_DISCONNECTING");
                        AppTools.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, InitApplication.getMobileVolume(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    }
                }
            }else{
                ConsoleLogger.info("BluetoothAudioOperator", "unknown intent");
            }
        }
    }
}
