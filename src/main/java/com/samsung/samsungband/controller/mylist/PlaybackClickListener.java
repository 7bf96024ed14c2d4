/*
 * Click handling for the EQ toggle and volume buttons of NowPlayingFragment. Each click closes the
 * matching popup if it is showing. Otherwise it opens the EQ popup or calls updatePlayback.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;

class PlaybackClickListener implements View.OnClickListener {

	final NowPlayingFragment fragment;

	PlaybackClickListener(final NowPlayingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		// Clicks on any other view id are ignored.
		switch (v.getId()) {
		case R.id.audio_playing_eq_toggle:
			if (fragment.eqPopup != null && fragment.eqPopup.isShowing()) {
				fragment.eqPopup.dismiss();
			} else {
				fragment.showEqPopup(v);
			}
			break;
		case R.id.audio_playing_volume:
			if (fragment.volumePopup != null && fragment.volumePopup.isShowing()) {
				fragment.volumePopup.dismiss();
			} else {
				fragment.updatePlayback();
			}
			break;
		}
	}
}
