/*
 * Handles connection messages for a DeviceListBaseActivity by moving the owner's
 * selectedDevice.index between state codes and calling the owner's callbacks. initBluetooth hands
 * this handler to both connection objects, so their messages arrive here. Code 4 stores the
 * connected device and may start the audio connection. Code 7 marks it done, 5 reports failure and
 * 16 reports a disconnect.
 */
package com.samsung.samsungband.controller;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.samsung.samsungband.log.ConsoleLogger;

/**
 * <pre>
 * 1. 개요 : 장치연결 상태별 처리관련 메시지를 처리하는 핸들러.
 * </pre>
 */
class ConnectHandler extends Handler { 
	
	final DeviceListBaseActivity owner;
	ConnectHandler(DeviceListBaseActivity deviceListBaseActivity) {
		this.owner = deviceListBaseActivity;
	}


	@Override
	public void handleMessage(Message msg) {
		ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "handleMessage get message, what = " + msg.what);

		switch (msg.what) {
		// State 3 becomes 4; any other state is only logged, and processing continues. The address
		// and name are committed to preferences and the result is set to -1 before choosing the
		// next step.
		case 4:
			if (owner.selectedDevice != null && owner.selectedDevice.device != null) {
				if (owner.selectedDevice.index == 3) {
					owner.selectedDevice.index = 4;
				} else {
					ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "status error111.");
				}
				//연결된 장치 정보 저장
				SharedPreferences sharedPreferences = owner.getApplicationContext()
						.getSharedPreferences("SamsungBandBTDevice", 0);
				String address = owner.selectedDevice.device.getAddress();
				String name = owner.selectedDevice.device.getName();
				sharedPreferences.edit().putString("ConnectedDeviceAdress", address)
						.putString("ConnectedDeviceName", name).commit();
				owner.setResult(-1);
				// With source mode on and a non-Mobile source, no audio connection is started; the
				// owner is told the connection is done right away.
				if (InitApplication.isSourceModeEnabled() && !"Mobile".equals(InitApplication.getConnectedSource())) {
					owner.onConnectionDone();
					break;
				}
				//오디오 연결이 아직 안된 경우 연결시작
				if (owner.selectedDevice.index != 6 && owner.selectedDevice.index != 7) {
					owner.selectedDevice.index = 6;
					owner.connectionManager.connect();
				}
				break;
			}
			ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "selected device is null");
			break;

		// A failure turns state 3 back into 2. onConnectFailed and result 0 still apply when no
		// device is selected.
		case 5:
			if (owner.selectedDevice != null) {
				if (owner.selectedDevice.index == 3) {
					owner.selectedDevice.index = 2;
				} else {
					ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "status error222.");
				}
			} else {
				ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "mSelectedDevice == null ");
			}
			owner.onConnectFailed();
			owner.setResult(0);
			break;

		case 7:
			if (owner.selectedDevice != null) {
				owner.selectedDevice.index = 7;
			}
			owner.onConnectionDone();
			break;

		case 8:
			break;

		// These codes, like the default branch, call toString on msg.obj, so senders must attach a
		// non-null object.
		case 9:
		case 10:
		case 11:
		case 12:
			ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "message what: " + msg.what + ", " + msg.obj.toString());
			break;

		// The state is set to 4 before onDisconnected runs.
		case 16:
			if (owner.selectedDevice != null) {
				owner.selectedDevice.index = 4;
			}
			owner.onDisconnected();
			break;

		default:
			ConsoleLogger.debug(DeviceListBaseActivity.TAG2, "message what: " + msg.what + ", " + msg.obj.toString());
			break;
		}
	}
}
