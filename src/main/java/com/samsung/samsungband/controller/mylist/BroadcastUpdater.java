/*
 * Base class for views that redraw on request. The constructor registers an UpdateReceiver for the
 * update-view action on the given context, and that receiver calls the subclass's updateView.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class BroadcastUpdater {

	final String tag = BroadcastUpdater.class.getSimpleName();

	/** using in Broadcast */
	private BroadcastReceiver receiver = new UpdateReceiver(this);
	private Context context;

	public BroadcastUpdater(Context context) {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.intent.action.REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI");

		context.registerReceiver(receiver, filter);

		this.context = context;
	}

	public abstract void updateView();

	/**
	 * Call this once, on the context kept from the constructor; Android rejects unregistering a
	 * receiver that is no longer registered.
	 */
	public void unregister() {
		context.unregisterReceiver(receiver);
	}
}
