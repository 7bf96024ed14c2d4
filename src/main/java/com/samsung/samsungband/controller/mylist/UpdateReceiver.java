package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that asks its owner to update the view.
 */
class UpdateReceiver extends BroadcastReceiver {

	final BroadcastUpdater owner;

	UpdateReceiver(final BroadcastUpdater owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Other actions are ignored, so a wider filter cannot trigger extra updates.
	 */
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// only receiver action, invoke updateView();
		if ("com.intent.action.REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI".equals(intent.getAction())) {
			// This runs on the main thread, because the receiver is registered without a handler.
			owner.updateView();

		}
	}

}
