/*
 * Click listener set on the content view of an AutoDismissPopup. Each click logs and calls
 * restartTimer, so the popup's 7 second auto-dismiss countdown starts again.
 */
package com.samsung.samsungband.view;

import android.view.View;

import com.samsung.samsungband.log.ConsoleLogger;

class RestartTimerClickListener implements View.OnClickListener {
	final AutoDismissPopup popup;

	RestartTimerClickListener(AutoDismissPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		ConsoleLogger.debug(popup.tag, "mOnClickListener ");
		popup.restartTimer();
	}
}
