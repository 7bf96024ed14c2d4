/*
 * Delayed task of AutoDismissPopup. Running it sends message 2, which DismissHandler turns into a
 * dismiss call.
 */
package com.samsung.samsungband.view;

class DismissRunnable implements Runnable {
	final AutoDismissPopup popup;

	DismissRunnable(AutoDismissPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.handler.sendEmptyMessage(2);
	}
}
