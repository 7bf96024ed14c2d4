/*
 * Reacts to Bluetooth link broadcasts and a power-off broadcast by changing the music source shown
 * in a MusicSourceFragment. It reads and writes the fragment's currentSource and sourceButton
 * fields directly, so both must be set before broadcasts arrive. A link loss or power-off can
 * switch the source back to "Mobile" and disable the button; a new link only re-enables the
 * button.
 */
package com.samsung.samsungband.controller.mylist;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.log.ConsoleLogger;

class ConnectionReceiver extends BroadcastReceiver {

	final MusicSourceFragment controller;

	ConnectionReceiver(MusicSourceFragment musicSourceFragment) {
		this.controller = musicSourceFragment;
	}

	@Override
	public void onReceive(Context aContext, Intent aIntent) {

		String action = aIntent.getAction();
		ConsoleLogger.debug(MusicSourceFragment.TAG, "receive action" + action);

		if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			ConsoleLogger.info(MusicSourceFragment.TAG, "ACTION_ACL_DISCONNECTED");

			// Disconnects matter only while a non-Mobile source is active. The source falls back
			// to Mobile only when the dropped device equals the one InitApplication holds, but the
			// button is disabled for any disconnect.
			if (!controller.currentSource.equals("Mobile")) {

				BluetoothDevice tmpDevice = (BluetoothDevice) aIntent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (InitApplication.getDevice() != null && InitApplication.getDevice().device != null) {
					if (tmpDevice.equals(InitApplication.getDevice().device)) {
						controller.changeSource("Mobile");
					}
				}

				controller.sourceButton.setEnabled(false);

			}

		} else if ("com.samsung.samsungband.intent.action.SET_POWER_OFF".equals(action)) {
			ConsoleLogger.info(MusicSourceFragment.TAG, "SET_POWER_OFF_ACTION");
			// Power-off needs no device check: any non-Mobile source is dropped at once.
			if(!controller.currentSource.equals("Mobile"))
			{
				controller.changeSource("Mobile");
				controller.sourceButton.setEnabled(false);
			}
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			ConsoleLogger.info(MusicSourceFragment.TAG, "ACTION_ACL_CONNECTED");
			controller.sourceButton.setEnabled(true);
		}

	}

}
