/*
 * Handles every button click in the playing-list popup by acting on PopupAudioPlayingList's
 * package-visible fields. The buttons enter and leave edit mode, write a reordered list back into
 * the store, delete flagged items and reselect the current track, toggle select-all, and hide the
 * popup. After any click the popup's auto-dismiss timer is cancelled while in edit mode and
 * restarted otherwise, so the popup cannot close during editing.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.widget.SamsungbandWidget;

import java.util.ArrayList;
import java.util.List;

class PlayingListClickListener implements View.OnClickListener {

	final PopupAudioPlayingList popup;

	PlayingListClickListener(PopupAudioPlayingList popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queue_normal_mode_edit_btn: {
			popup.setEditMode(true);
			// The playing index is captured when editing starts so that Done and Delete can shift
			// it as items move or vanish.
			popup.curPlayingIndex = popup.audioPlayer.getPlayingIndex();
			break;
		}

		case R.id.btn_playing_list_done: {
			popup.setEditMode(false);

			String curSource = InitApplication.getConnectedSource();

			ConsoleLogger.info(popup.logTag, "current source is: " + curSource);

			// Done writes the edited order back: the store's list for the connected source is
			// emptied and refilled from playingList. curPlayingIndex is set to the new position of
			// the current audio; for example, dragging it from position 2 to 0 yields 0.
			popup.playlistStore.getAudiosByType(curSource).clear();

			for (int i = 0; i < popup.playingList.size(); i++) {
				popup.playlistStore.getAudiosByType(curSource).add(
						(AudioItem) popup.playingList.get(i));

				// set the current index after sort
				if (popup.audioPlayer.getCurrentAudio().equals(
						popup.playingList.get(i))) {
					popup.curPlayingIndex = i;
				}
			}

			popup.audioPlayer
					.selectIndex(
							popup.curPlayingIndex,
							InitApplication
									.getConnectedSource(), false);

			if (popup.listView != null) {
				popup.listView
						.setAdapter(popup.undraggableAdapter);
			}

			popup.setEditMode(false);
			break;
		}
		case R.id.btn_playing_list_delete: {

			// Deletion copies the list first and then refills playingList with only the unflagged
			// items, so the list is never changed while it is being iterated.
			List oldList = new ArrayList();

			if (popup.playingList.size() > 0) {
				for (int i = 0; i < popup.playingList.size(); i++) {
					oldList.add((AudioItem) popup.playingList.get(i));
				}
			}

			popup.playingList.clear();

			if (oldList.size() > 0) {
				for (int i = 0; i < oldList.size(); i++) {
					if (!((AudioItem) oldList.get(i)).isFlagged()) {
						popup.playingList.add((AudioItem) oldList.get(i));
					}
				}
			}
			
			// The remaining items are unflagged so that the next edit session starts with nothing
			// selected.
			popup.setAllSelected(false);

			// When every item was deleted, the store list is cleared, playback stops if the status
			// is 1, the current audio is set to null, the widget is refreshed and the listener is
			// told onPlaylistUpdated.
			if (popup.playingList.size() == 0) {
				popup.playlistStore
						.clearPlayingAudioList(InitApplication
								.getConnectedSource());

				int playStatus = popup.audioPlayer
						.getPlayStatus();
				// play status 1 means playing
				if (playStatus == 1) {
					popup.audioPlayer.stop();
				}

				popup.audioPlayer.setCurrentAudio(null,
						InitApplication.getConnectedSource(), true);

				SamsungbandWidget.updateWidgetWithPlayer(popup.context2, popup.audioPlayer,
						false);

				if (popup.playlistChangeListener != null) {
					popup.playlistChangeListener
							.onPlaylistUpdated();
				}
			} else if (popup.playingList.size() > 0) {

				List newList = popup.playlistStore.getAudiosByType(InitApplication
						.getConnectedSource());
				AudioItem curAudio = popup.audioPlayer
						.getCurrentAudio();

				if (newList != null && newList.size() > 0) {
					int i = 0;
					// This loop drops store entries that are missing from playingList. i advances
					// only when an entry is kept, because remove shifts later entries down. Each
					// removed entry before the current one lowers curPlayingIndex by one; for
					// example, 3 with entries 0 and 1 removed gives 2 and then 1.
					while (i < newList.size()) {

						AudioItem newAudio = (AudioItem) newList.get(i);

						if (!popup.playingList.contains(newAudio)) {
							if (newAudio.equals(curAudio)) {
								popup.curPlayingIndex = i;
								popup.curAudioRemoved = true;
							} else if (i < popup.curPlayingIndex) {
								popup.curPlayingIndex--;
							}

							newList.remove(i);
						} else {
							i++;
						}
					}
				}

				if (newList != null) {
					// If the removed current track was the last entry, its index now equals the
					// list size, so the index is reset to 0; the same happens for a negative
					// index.
					if (popup.curPlayingIndex > newList
							.size() - 1 || popup.curPlayingIndex < 0) {
						popup.curPlayingIndex = 0;
					}
				}

				ConsoleLogger.info(
						popup.logTag, "mIsCurAudioRemoved = "
								+ popup.curAudioRemoved
								+ ", mCurPlayingIndex = "
								+ popup.curPlayingIndex);

				// When the current track itself was removed, playback stops and then resumes on
				// the newly selected index only if it had been playing; otherwise listeners get
				// onPlaylistCleared. The flag is then reset so it does not leak into the next
				// deletion.
				if (popup.curAudioRemoved) {
					int playStatus = popup.audioPlayer
							.getPlayStatus();
					ConsoleLogger.info(popup.logTag, "current playStatus = "
							+ playStatus);

					if (playStatus == 1) {
						popup.audioPlayer.stop();
					}

					popup.audioPlayer.selectIndex(
							popup.curPlayingIndex, InitApplication
									.getConnectedSource(), true);

					if (playStatus == 1) {
						ConsoleLogger.info(popup.logTag, "start play");
						popup.audioPlayer.playCurrent();
					} else {
						ConsoleLogger.info(popup.logTag,
								"refresh the current audio");

						if (popup.playlistChangeListener != null) {
							popup.playlistChangeListener
									.onPlaylistCleared();
						}
					}

					popup.curAudioRemoved = false;

				} else {
					popup.audioPlayer.selectIndex(
							popup.curPlayingIndex, InitApplication
									.getConnectedSource(), false);
				}

			}

			popup.notifyAdapters();
			popup.deleteButton.setEnabled(false);

			popup.popup.dismiss();

			break;
		}

		case R.id.id_Return: {

			popup.setEditMode(false);

			// Return leaves edit mode without writing playingList back to the store and resyncs
			// the index from the player.
			popup.curPlayingIndex = popup.audioPlayer.getPlayingIndex();

			break;
		}
		case R.id.btn_home: {
			popup.hide();
			break;
		}
		case R.id.idTextSelectAll:
		case R.id.idBtnSelectAll: {
			ConsoleLogger.info(popup.logTag,
					"critical >>>> R.id.idBtnSelectAll");

			// selectAllPending holds the action the next press performs, and setAllSelected flips
			// it afterwards.
			popup.setAllSelected(popup.selectAllPending);
			popup.updateDeleteButton();

			break;

		}

		}
		

		// This runs after every case, including the Delete case that has already dismissed the
		// popup, which is why isShowing is checked.
		if (popup.popup != null && popup.popup.isShowing()) {
			if(popup.editMode) {
				popup.popup.cancelTimer();
			} else {
				popup.popup.restartTimer();
			}
		}

	}

}
