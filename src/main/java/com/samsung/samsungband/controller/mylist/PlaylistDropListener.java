/*
 * Applies a drag-and-drop move from the list view to the popup's playingList and refreshes the
 * draggable adapter. The store is not touched until Done is pressed.
 */
package com.samsung.samsungband.controller.mylist;

import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.OnPositionChangeListener;

class PlaylistDropListener implements OnPositionChangeListener {

	final PopupAudioPlayingList popup;

	PlaylistDropListener(PopupAudioPlayingList popup) {
		this.popup = popup;
	}

	@Override
	public void onPositionChanged(int srcIndex, int dstIndex) {

		ConsoleLogger.info(popup.logTag, "PopupAudioPlayingList drop from=="
				+ srcIndex + " to==" + dstIndex);

		AudioItem flaggableAudio = (AudioItem) popup.playingList.get(srcIndex);
		popup.playingList.remove(srcIndex);
		// dstIndex is applied after the removal, so it indexes the shortened list: moving 0 to 2
		// in [A,B,C] gives [B,C,A].
		popup.playingList.add(dstIndex, flaggableAudio);

		popup.draggableAdapter.notifyDataSetChanged();
	}
}
