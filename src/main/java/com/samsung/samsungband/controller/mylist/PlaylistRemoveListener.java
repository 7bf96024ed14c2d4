/*
 * Removes the entry at the index the list view reports from playingList and refreshes the
 * draggable adapter. The store keeps the entry until Done or Delete rewrites it.
 */
package com.samsung.samsungband.controller.mylist;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.OnIndexSelectedListener;

class PlaylistRemoveListener implements OnIndexSelectedListener {

	final PopupAudioPlayingList popup;

	PlaylistRemoveListener(PopupAudioPlayingList popup) {
		this.popup = popup;
	}

	@Override
	public void onIndexSelected(int which) {

		ConsoleLogger.info(popup.logTag, "remove which==" + which);

		popup.playingList.remove(which);
		popup.draggableAdapter.notifyDataSetChanged();

	}

}
