/*
 * Dispatches taps on the now-playing controls by view id: volume, song list, option popup,
 * previous, play/pause and next. With the "Mobile" source the local player controller acts
 * directly. For other sources, commands go to the device through SendCommandManager. The exception
 * is a mobile or USB source with a selected song list that is not empty, where the local
 * controller plays. Most paths end by refreshing the fragment's play/pause and previous/next
 * buttons.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.widget.SamsungbandWidget;

import java.util.List;

class PlaybackClickListener2 implements View.OnClickListener {

	final NowPlayingFragment2 fragment;

	PlaybackClickListener2(NowPlayingFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Read once for the song-list lookups below; the play/pause and next branches ask for the
		// connected source again.
		String source = InitApplication.getConnectedSource();

		switch (v.getId()) {
		case R.id.audio_playing_volume:
			// A tap while the volume popup is open closes it; otherwise the fragment's
			// updatePlayback takes over.
			if (fragment.volumePopup != null && fragment.volumePopup.isShowing()) {
				fragment.volumePopup.dismiss();
			} else {
				fragment.updatePlayback();
			}
			break;

		case R.id.audio_playing_show_song_list_ic:
			fragment.showSongListListener.show(fragment.sourceType);
			break;

		case R.id.audio_playing_repeat_eq_toggle:
			if (fragment.optionPopup != null && fragment.optionPopup.isShowing()) {
				fragment.optionPopup.dismiss();
			} else {
				fragment.showOptionPopup(v);
			}
			break;

		case R.id.audio_playing_play_pre:
			AudioItem item;

			// The button stays disabled until updatePreNextButtons re-evaluates it, so repeated
			// taps are ignored while the skip is handled.
			fragment.prevButton.setEnabled(false);
			if (source.equals("Mobile")) {
				item = fragment.playerController.getCurrentAudio();
				// playPosition is compared against 3000, matching the 3-second rule: at 2500 the
				// previous track plays, and at 4000 the current track is rewound.
				if (fragment.playPosition <= 3000) {
					// if in 3 seconds when it begins, just skip to previous
					// track
					fragment.playerController.playPrevious();
				} else {
					int state = fragment.playerController.getPlayStatus();
					// With status 1 the controller seeks to the start. Any other status stops
					// playback and rewinds the item itself; both then reset the progress display
					// to 0.
					if (state == 1) {
						fragment.playerController.seekTo(0, item.getDuration());
						fragment.updatePlaybackPosition(0, item.getDuration());
					} else {
						fragment.playerController.stop();
						item.seek(0, item.getDuration());
						fragment.updatePlaybackPosition(0, item.getDuration());
					}
				}

				// The current item is read again because playPrevious may have changed it, so the
				// shown title, artwork and background match the new track.
				item = fragment.playerController.getCurrentAudio();
				fragment.updateAudioInfo(item);
				fragment.updateAlbumImage();
				fragment.setFullScreenBackground();
			} else {
				// Remote path: the local controller only acts for a mobile or USB source with a
				// selected song list that is not empty. Otherwise R_SKIP goes to the device.
				if (fragment.playPosition <= 3000) {
					// if in 3 seconds when it begins, just skip to previous
					// track
					if (InitApplication.isMobileOrUsbSource() && fragment.audioDataManager.isPlaySelectedSong()
					        && fragment.audioDataManager.getAudiosByType(source) != null
					        && fragment.audioDataManager.getAudiosByType(source).size() > 0) {
						fragment.playerController.playPrevious();
					} else {
						SendCommandManager.send(CommandType.R_SKIP);
					}
				}

				else if (InitApplication.isMobileOrUsbSource() && fragment.audioDataManager.isPlaySelectedSong()
				        && fragment.audioDataManager.getAudiosByType(source) != null
				        && fragment.audioDataManager.getAudiosByType(source).size() > 0) {
					// Past 3 seconds, status 1 replays the current item from its start through
					// playCurrent. Any other status sends R_SKIP instead.
					int state = fragment.playerController.getPlayStatus();
					if (state == 1) {
						item = fragment.playerController.getCurrentAudio();
						if (item != null && item.isSupported()){
							fragment.playerController.playCurrent();
						} else {
							InitApplication.showUnsupportedFormatToast();
							fragment.updatePreNextButtons();
							// This break skips the shared refresh below, so updatePreNextButtons
							// is called just before it.
							break;
						}
					} else {
						SendCommandManager.send(CommandType.R_SKIP);
					}
				} else {
					SendCommandManager.send(CommandType.R_SKIP);
				}
			}

			fragment.updatePreNextButtons();
			break;

		case R.id.audio_playing_play_pause:
			if (InitApplication.getConnectedSource().equals("Mobile")) {
				if (fragment.playerController.getPlayStatus() == 1) {
					fragment.playerController.pause();
					SamsungbandWidget.updateWidget(AppContext.getContext(), fragment.playerController);
				} else {
					// An empty playlist is seeded with the first item playing for the fragment's
					// source type. When that list is empty too, null is passed as the current
					// audio.
					if (fragment.playerController.getPlaylistSize() == 0) {
						item = null;
						if (fragment.audioDataManager.getPlayingAudiosByType(fragment.sourceType).size() > 0)
							item = fragment.audioDataManager.getPlayingAudiosByType(fragment.sourceType).get(0);
						fragment.playerController.setCurrentAudio(item, InitApplication.getConnectedSource(), true);
					}
					item = fragment.playerController.getCurrentAudio();
					if (item != null && item.isSupported()){
						fragment.playerController.playCurrent();
						fragment.updateAudioInfo(item);
						fragment.updateAlbumImage();
						fragment.setFullScreenBackground();
						SamsungbandWidget.updateWidget(AppContext.getContext(), fragment.playerController);
					} else {
						// For an unsupported or missing item, a toast is shown and playback moves
						// on with playNext when some supported audio exists. The break skips the
						// button refresh.
						InitApplication.showUnsupportedFormatToast();
						if (fragment.playerController.hasSupportedAudio()) {
							fragment.playerController.playNext();
						}
						break;
					}
				}
			} else {
				if (InitApplication.isMobileOrUsbSource() && fragment.audioDataManager.isPlaySelectedSong()
				        && fragment.audioDataManager.getAudiosByType(source) != null
				        && fragment.audioDataManager.getAudiosByType(source).size() > 0) {
					int state = fragment.playerController.getPlayStatus();
					// Only status 3 is handled locally. The break after it keeps PLAY_PAUSE from
					// also being sent to the device.
					if (state == 3) {
						item = fragment.playerController.getCurrentAudio();
						if (item != null && item.isSupported()){
							fragment.playerController.playCurrent();
							SamsungbandWidget.updateWidget(AppContext.getContext(), fragment.playerController);
							fragment.updatePlayPauseButton();
							fragment.updatePreNextButtons();
						} else {
							InitApplication.showUnsupportedFormatToast();
						}
						break;
					}
				}

				// PLAY_PAUSE is sent unless the controller's current item is known to be
				// unsupported, even for a remote source.
				item = fragment.playerController.getCurrentAudio();
				if (item == null || item.isSupported()){
					SendCommandManager.send(CommandType.PLAY_PAUSE);
				} else {
					InitApplication.showUnsupportedFormatToast();
					break;
				}
			}

			fragment.updatePlayPauseButton();
			fragment.updatePreNextButtons();
			break;

		case R.id.audio_playing_play_next:
			// Disabled until the updatePreNextButtons call at the end of this case re-enables it
			// as needed.
			fragment.nextButton.setEnabled(false);

			if (InitApplication.getConnectedSource().equals("Mobile")) {
				fragment.playerController.playNext();
				// Title and category come from the item playNext made current; the artist text is
				// rewritten only when it differs.
				String title = fragment.playerController.getCurrentAudio().getName();
				fragment.setTitleText(title);
				fragment.setQueueButtonEnabled(true);
				String picText = fragment.playerController.getCurrentAudio().getCategory();
				if (!fragment.artistText.getText().toString().equals(picText)) {
					fragment.artistText.setText(picText);
				}
				fragment.updateAlbumImage();
				fragment.setFullScreenBackground();
			} else {
				if (InitApplication.isMobileOrUsbSource()) {
					if (fragment.audioDataManager.isPlaySelectedSong()) {
						List<AudioItem> songlist = fragment.audioDataManager.getAudiosByType(source);
						// With no songs for this source nothing is played or sent; only the
						// buttons are refreshed.
						if (songlist == null || songlist.isEmpty()) {
							fragment.updatePreNextButtons();
							break;
						}

						fragment.playerController.playNext();
					} else {
						// Without a selected song, even a mobile or USB source leaves skipping to
						// the device.
						SendCommandManager.send(CommandType.F_SKIP);
					}
				} else {
					SendCommandManager.send(CommandType.F_SKIP);
				}
			}

			fragment.updatePreNextButtons();
			break;

		default:
			break;
		}

	}
}
