/*
 * Key listener on the content view of an AutoDismissPopup. When volume up or down is pressed, it
 * restarts the popup's auto-dismiss timer and passes the key to the hosting MainActivity's
 * onKeyDown, returning that result. Other keys and key releases return false. The popup's context
 * must be a MainActivity, because it is cast.
 */
package com.samsung.samsungband.view;

import android.view.KeyEvent;
import android.view.View;

import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.log.ConsoleLogger;

class VolumeKeyListener implements View.OnKeyListener {
	final AutoDismissPopup popup;

	VolumeKeyListener(AutoDismissPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				ConsoleLogger.info(popup.tag, "onKeyDown ");
				popup.restartTimer();
				return ((MainActivity) popup.context).onKeyDown(keyCode, event);
			default:
				return false;
			}
		}
		return false;
	}

}
