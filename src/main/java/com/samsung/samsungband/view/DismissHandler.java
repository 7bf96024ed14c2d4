/*
 * Handler that carries out the auto-dismiss of an AutoDismissPopup. DismissRunnable sends it
 * message 2 when the popup's timeout ends, and handleMessage then calls the popup's dismiss.
 */
package com.samsung.samsungband.view;

import android.os.Handler;
import android.os.Message;

import com.samsung.samsungband.log.ConsoleLogger;

class DismissHandler extends Handler {
	final AutoDismissPopup popup;

	DismissHandler(AutoDismissPopup popup) {
		this.popup = popup;
	}

	@Override
	public void handleMessage(Message msg) {
		ConsoleLogger.debug(popup.tag, "handleMessage get message, what = "
				+ msg.what);
		switch (msg.what) {
		case 2:
			ConsoleLogger.debug(popup.tag, "message what: CLOSE_AUTOMATICALLY");
			popup.dismiss();
			break;
		}
	}
}
