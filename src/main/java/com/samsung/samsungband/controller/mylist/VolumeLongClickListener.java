/*
 * Starts repeated volume steps when minus or plus is long pressed. It sets the direction and the
 * longPressing flag; VolumeTouchListener checks that flag on release to stop the repeat.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;

class VolumeLongClickListener implements View.OnLongClickListener {
	final VolumePopupFragment fragment;

	VolumeLongClickListener(VolumePopupFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onLongClick(View v) {
		if (fragment.volumePopup != null && fragment.volumePopup.isShowing()) {
			fragment.volumePopup.restartTimer();
		}
		// Set for any long-pressed view, but only the two ids below start the repeat.
		fragment.longPressing = true;
		switch (v.getId()) {
		case R.id.volume_popup_minus:
			fragment.increasing = false;
			VolumePopupFragment.startRepeatFor(fragment);
			break;
		case R.id.volume_popup_plus:
			fragment.increasing = true;
			VolumePopupFragment.startRepeatFor(fragment);
			break;
		}
		// Returning false leaves the long press unconsumed, so the view's click handler also runs
		// on release.
		return false;
	}

}
