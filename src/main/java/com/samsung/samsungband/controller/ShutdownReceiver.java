/*
 * On device shutdown, restores the saved mobile volume when the device status is 0x7, then
 * disconnects the Bluetooth audio operator and closes the connection singleton.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.io.BluetoothAudioOperator;
import com.samsung.samsungband.response.BluetoothConnection;

class ShutdownReceiver extends BroadcastReceiver {
	final InitApplication application;
	ShutdownReceiver(InitApplication application) {
		this.application = application;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Logged for every broadcast, but work is done only for the shutdown action.
		ConsoleLogger.debug(InitApplication.logTag, "mShutdownReceiver - try to disconnect");
		
		if ("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())) {
			BluetoothConnection conn = BluetoothConnection.getInstance();
		    BluetoothAudioOperator audioOperator = BluetoothAudioOperator.getInstance();
		    // Volume is restored before the audio link is dropped; both singletons are
		    // null-checked before use.
		    if (InitApplication.getDeviceStatus() == 0x7) {
		    	ConsoleLogger.debug(InitApplication.logTag, "recovering volume" + InitApplication.getMobileVolume());
		    	AppTools.getAudioManager().setStreamVolume(3, InitApplication.getMobileVolume(), 8);
		    } 
		    
		    if (audioOperator != null) {
		    	audioOperator.disconnect();
		    } 
		    if (conn != null) {
		    	conn.close();
		    }
		}
	}
}
