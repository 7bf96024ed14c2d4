/*
 * Handles taps on the speaker buttons, with behavior that depends on the fragment's mode. In play
 * mode, marked by the big speaker layout being visible, a tap sends the four current color bytes
 * with the high bit set on the tapped speaker's byte. It also blinks that speaker's color image
 * and vibrates when haptics are on. In edit mode, a tap on a top or small speaker switches the
 * pallets to that speaker's through showPallet.
 */
package com.samsung.samsungband.controller.party;

import android.view.View;
import android.view.View.OnClickListener;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

class SpeakerClickListener implements OnClickListener {
	final BeatSpeakerFragment fragment;

	SpeakerClickListener(BeatSpeakerFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (fragment.bigSpeakerLayout.getVisibility() == View.VISIBLE) {
			// Copies the bytes into a new array in the order big-left, big-right, top-left,
			// top-right, as sent when the page opens. The flag added below therefore never reaches
			// the stored speaker bytes.
			byte[] values = new byte[] { fragment.bigLeftSpeaker.getColorByte(), fragment.bigRightSpeaker.getColorByte(),
					fragment.topLeftSpeaker.getColorByte(), fragment.topRightSpeaker.getColorByte() };
			switch (id) {
			case R.id.speaker_top_left:
				// Cancel and reset come first, so a repeated tap restarts the blink from the
				// beginning.
				fragment.animTopLeft.cancel();
				fragment.animTopLeft.reset();
				// For example, a byte 0x05 is sent as 0x85, and a byte that already has the bit
				// keeps it. A clicked id without a case sends all four bytes unflagged.
				values[2] = (byte) (values[2] | 0x80);
				fragment.topLeftColor.startAnimation(fragment.animTopLeft);
				break;

			case R.id.speaker_top_right:
				fragment.animTopRight.cancel();
				fragment.animTopRight.reset();
				values[3] = (byte) (values[3] | 0x80);
				fragment.topRightColor.startAnimation(fragment.animTopRight);
				break;

			case R.id.speaker_big_left:
				fragment.animBigLeft.cancel();
				fragment.animBigLeft.reset();
				values[0] = (byte) (values[0] | 0x80);
				fragment.bigLeftColor.startAnimation(fragment.animBigLeft);
				break;

			case R.id.speaker_big_right:
				fragment.animBigRight.cancel();
				fragment.animBigRight.reset();
				values[1] = (byte) (values[1] | 0x80);
				fragment.bigRightColor.startAnimation(fragment.animBigRight);
				break;
			}

			Object[] value = new Object[1];
			value[0] = values;
			SendCommandManager.send(CommandType.BEATWAVING1, value);

			if (InitApplication.isHapticEnabled()) {
				AppTools.vibrate2(200);
			}
		}

		else {
			switch (id) {
			case R.id.speaker_top_left:
				// Only an INVISIBLE pallet is switched; a pallet that is already VISIBLE, or GONE,
				// is left as it is.
				if (fragment.topLeftPallet.getVisibility() == View.INVISIBLE) {
					fragment.showPallet(R.id.pallet_top_left);
				}
				break;
			case R.id.speaker_top_right:
				if (fragment.topRightPallet.getVisibility() == View.INVISIBLE) {
					fragment.showPallet(R.id.pallet_top_right);
				}
				break;
			case R.id.speaker_small_left:
				if (fragment.bottomLeftPallet.getVisibility() == View.INVISIBLE) {
					fragment.showPallet(R.id.pallet_bottom_left);
				}
				break;
			case R.id.speaker_small_right:
				if (fragment.bottomRightPallet.getVisibility() == View.INVISIBLE) {
					fragment.showPallet(R.id.pallet_bottom_right);
				}
				break;
			}
		}

	}

}
