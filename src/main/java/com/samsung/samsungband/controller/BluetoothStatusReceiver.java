/*
 * Keeps the application's stored current device in step with Bluetooth bond and link broadcasts,
 * acting only while InitApplication.appActive is set. The bond and link branches act only when the
 * broadcast's device equals the stored device, while power-off needs only a stored device. Link
 * loss and power-off tear the connection down through handleLostConnection, and a returning link
 * reconnects through BluetoothConnection. Each change also refreshes the widget. After any
 * broadcast received while active, the notification is refreshed if one exists.
 */
package com.samsung.samsungband.controller;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.response.BluetoothConnection;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.widget.SamsungbandWidget;

class BluetoothStatusReceiver extends BroadcastReceiver {
	final InitApplication application;
	BluetoothStatusReceiver(InitApplication application) {
		this.application = application;
	}
	
	/**
	 * Callers must first check that a current device with a non-null BluetoothDevice is stored,
	 * because its name is read before anything else. The name is kept before setDevice(null)
	 * clears the state, so the dialog broadcast can still report which device was lost. The dialog
	 * is requested only when the app is in the foreground and the disconnect was not requested.
	 */
	private void handleLostConnection() {
	    String deviceName = InitApplication.getDevice().device.getName();

	    BluetoothConnection.getInstance().close();
	    InitApplication.setDevice((DeviceInfo)null);
	    InitApplication.updateDeviceStatus(2);
	    InitApplication.resetState();
	    InitApplication.setConnectedSource("Mobile");	    
	    if(InitApplication.isRunningForeground() && !InitApplication.isDisconnectRequested()) {
            ConsoleLogger.info(InitApplication.logTag,"APP is running in foreground, send show dialog broadcast.");
            Intent dialogIntent = new Intent("com.samsung.samsungband.intent.action.SHOW_LOST_CONNECT_DIALOG_ACTION");	    	
            dialogIntent.putExtra("LostedDeviceName", deviceName);
            application.sendBroadcast(dialogIntent);
	    }
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    ConsoleLogger.info(InitApplication.logTag, "mBTStatusReceiver mIsAppActive=" + InitApplication.appActive);
	    if (InitApplication.appActive) {
	        ConsoleLogger.info(InitApplication.logTag, "mBTStatusReceiver rcvd action=" + intent.getAction());
	        if (intent.getAction().equals(
	                "android.bluetooth.device.action.BOND_STATE_CHANGED")) {
	            BluetoothDevice device = (BluetoothDevice) intent
	                    .getParcelableExtra("android.bluetooth.device.extra.DEVICE");
	            if ((InitApplication.device != null) && InitApplication.device.device != null &&
	            		device.equals(InitApplication.device.device)) {
	                // Bond changes for other devices are ignored; a missing state extra reads as
	                // BOND_NONE and so sets status 0.
	                int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE",
	                        BluetoothDevice.BOND_NONE);
	                if (BluetoothDevice.BOND_BONDED == bondState) {
	                    ConsoleLogger.info(InitApplication.logTag, "bluetooth device is paired!!");
	                    InitApplication.updateDeviceStatus(2);
	                } else if (BluetoothDevice.BOND_NONE == bondState) {
	                    ConsoleLogger.info(InitApplication.logTag, "bluetooth device is unpaired!!");
	                    InitApplication.updateDeviceStatus(0);
	                }
                    // BOND_BONDING leaves the status unchanged but still refreshes the widget.
                    SamsungbandWidget.updateWidget(context,AudioPlayManager.getInstance());
	            }
	        } else if (intent.getAction().equals(
	                "android.bluetooth.device.action.ACL_DISCONNECTED")) {
	        	ConsoleLogger.info(InitApplication.logTag, "ACTION_ACL_DISCONNECTED");
	            BluetoothDevice device = (BluetoothDevice) intent
	                    .getParcelableExtra("android.bluetooth.device.extra.DEVICE");
	            if ((InitApplication.device != null
	            		&& InitApplication.device.device != null)
	                    && device
	                            .equals(InitApplication.device.device)) {
                    ConsoleLogger.info(InitApplication.logTag, "ACTION_ACL_DISCONNECTED");
                    
                    handleLostConnection();
                }
                // Cleared even when the lost link belonged to another device, so a pending request
                // is consumed by the next link-loss broadcast for any device.
                InitApplication.setDisconnectRequested(false);
                SamsungbandWidget.updateWidget(context,AudioPlayManager.getInstance());
	        } else if (intent.getAction()
                    .equals("com.samsung.samsungband.intent.action.SET_POWER_OFF")) {    	    	
                ConsoleLogger.info(InitApplication.logTag, "SET_POWER_OFF_ACTION");
                
                // Unlike link loss, power-off does not compare the broadcast's device, so any
                // stored current device is torn down.
                if ((InitApplication.device != null
                        && InitApplication.device.device != null)) {

                    handleLostConnection();
                }
                InitApplication.setDisconnectRequested(false);
                SamsungbandWidget.updateWidget(context,AudioPlayManager.getInstance());
            } 
	        //reconnect SPP when the link to the current device comes back
	        else if (intent.getAction().equals("android.bluetooth.device.action.ACL_CONNECTED")) {
	            BluetoothDevice device = (BluetoothDevice) intent
	                    .getParcelableExtra("android.bluetooth.device.extra.DEVICE");	            
	            if ((InitApplication.device != null
	            		&& InitApplication.device.device != null)
	                    && device
	                            .equals(InitApplication.device.device)) {
	            	ConsoleLogger.info(InitApplication.logTag, "ACTION_ACL_CONNECTED");                    
	                // The widget is refreshed only for the matching device, after the connect
	                // attempt.
	                if (InitApplication.getDevice() != null && InitApplication.getDevice().device != null) {
	                	ConsoleLogger.info(InitApplication.logTag, "try to connect spp again");
	                    BluetoothConnection.getInstance().connect(InitApplication.getDevice());
	                }
	                SamsungbandWidget.updateWidget(context,AudioPlayManager.getInstance());
	            }
	        }

	        // Reached after every action handled while active, including unmatched ones; with no
	        // notification the handler just ends.
	        if (InitApplication.notification == null)
	            return;
	        InitApplication.notification.updateInfo();
	    }
	}
}
