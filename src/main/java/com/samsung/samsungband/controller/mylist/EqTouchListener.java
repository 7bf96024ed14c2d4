/*
 * Touch handling for the EQ icon and label of NowPlayingFragment. Pressing either view highlights
 * both and opens the tone screen or the EQ screen. Releasing or cancelling clears the highlight
 * and closes the EQ popup if it is showing.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.party.EqActivity;
import com.samsung.samsungband.controller.party.ToneActivity;

class EqTouchListener implements View.OnTouchListener {

	final NowPlayingFragment fragment;

	EqTouchListener(final NowPlayingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Only down, up and cancel are consumed (return true), even for views with other ids;
		// every other action returns false so the view can handle it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.popup_eq_icon:
			case R.id.popup_eq_tx:
				// A disabled icon makes the press do nothing for both views: nothing highlights
				// and no screen opens.
				if (!fragment.eqIconButton.isEnabled()) {
					break;
				}
				fragment.eqTextButton.setPressed(true);
				fragment.eqIconButton.setPressed(true);

				// Sound bars open the tone screen instead of the EQ screen.
				if (InitApplication.isSoundBar()) {
					fragment.startActivity(new Intent(fragment.getActivity(),
							ToneActivity.class));
				} else {
					fragment.startActivity(new Intent(fragment.getActivity(),
							EqActivity.class));
				}
				break;
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			switch (v.getId()) {
			case R.id.popup_eq_icon:
			case R.id.popup_eq_tx:
				fragment.eqTextButton.setPressed(false);
				fragment.eqIconButton.setPressed(false);

				if (fragment.eqPopup != null && fragment.eqPopup.isShowing()) {
					fragment.eqPopup.dismiss();
				}
				break;
			default:
				break;
			}
			break;
		default:
			return false;
		}
		return true;
	}
}
