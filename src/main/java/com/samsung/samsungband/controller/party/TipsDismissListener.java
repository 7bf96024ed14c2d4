/*
 * Closes the fragment's tip dialog when its cancel button is pressed. When the tips editor exists,
 * it also stores false under the tip's key, so that tip is not shown again.
 */
package com.samsung.samsungband.controller.party;

import android.view.View;
import android.view.View.OnClickListener;

class TipsDismissListener implements OnClickListener {
	private final String tipKey;
	final BeatSpeakerFragment fragment;

	TipsDismissListener(BeatSpeakerFragment f, String string) {
		this.fragment = f;
		tipKey = string;
	}

	public void onClick(View v) {
		fragment.tipsDialog.dismiss();
		if (fragment.tipsEditor != null) {
			fragment.tipsEditor.putBoolean(tipKey, false);
			fragment.tipsEditor.commit();
		}
	}
}
