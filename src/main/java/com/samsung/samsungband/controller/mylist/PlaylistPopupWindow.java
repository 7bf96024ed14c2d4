/*
 * Auto-dismissing popup that hosts the playing list. On dismiss it clears all flags, disables
 * Delete and unregisters both adapters that show() registered with the store, and only then closes
 * the window.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.Context;
import android.view.View;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.AutoDismissPopup;

class PlaylistPopupWindow extends AutoDismissPopup {

	final PopupAudioPlayingList popup;

	PlaylistPopupWindow(
			PopupAudioPlayingList popup,
			View contentView, Context context,
			int animationStyle, int timeout, boolean inTouchable) {
		super(contentView, context, animationStyle, timeout, inTouchable);
		this.popup = popup;
	}

	@Override
	public void dismiss() {

		ConsoleLogger.debug(popup.logTag, "dismiss");

		popup.setAllSelected(false);
		popup.deleteButton.setEnabled(false);

		popup.playlistStore.unregisterAdapter(popup.draggableAdapter);
		popup.playlistStore.unregisterAdapter(popup.undraggableAdapter);

		super.dismiss();
	}

}
