/*
 * Handles taps on the four speaker buttons of SpeakerColorFragment according to which speaker
 * layout is visible. While the big layout is visible, it builds a four-byte frame from the two big
 * speakers' color bytes and sets the high bit on the tapped side. It then restarts that side's
 * blink, sends BEATWAVING1 and vibrates if haptics are on. Otherwise it shows the tapped side's
 * palette and hides the other.
 */
package com.samsung.samsungband.controller.party;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

class SpeakerClickListener2 implements View.OnClickListener {

    final SpeakerColorFragment fragment;

	SpeakerClickListener2(SpeakerColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
		int id = v.getId();
		if (fragment.bigSpeakerLayout.getVisibility() == View.VISIBLE) {
			// Slots 2 and 3 repeat the left and right bytes, the same layout the fragment uses
			// when it first sends its stored values.
			byte[] speakers = new byte[4];

			speakers[0] = fragment.bigLeftSpeaker.getColorByte();
			speakers[1] = fragment.bigRightSpeaker.getColorByte();
			speakers[2] = fragment.bigLeftSpeaker.getColorByte();
			speakers[3] = fragment.bigRightSpeaker.getColorByte();

			switch (id) {
			case R.id.idSpeakerBigBtnLeft:
				// Cancel and reset before starting, so a quick second tap restarts the blink from
				// its first frame.
				fragment.leftBlink.cancel();
				fragment.leftBlink.reset();
				// Marks the tapped side in both of its slots; for example, a left byte 0x05 is
				// sent as 0x85. The speaker keeps its unmarked byte because getColorByte returns a
				// primitive copy.
				speakers[0] |= 0x80;
				speakers[2] |= 0x80;
				fragment.bigLeftImage.startAnimation(fragment.leftBlink);
				break;
			case R.id.idSpeakerBigBtnRight:
				fragment.rightBlink.cancel();
				fragment.rightBlink.reset();
				speakers[1] |= 0x80;
				speakers[3] |= 0x80;
				fragment.bigRightImage.startAnimation(fragment.rightBlink);
				break;
			default:
				break;
			}

			// A click from any other id still sends the unmarked frame.
			SendCommandManager.send(CommandType.BEATWAVING1, speakers);
			if (InitApplication.isHapticEnabled()) {
				AppTools.vibrate2(200);
			}
		} else {
			// Any id other than the small left button selects the right palette; tapping the side
			// already shown changes nothing.
			if (id == R.id.idSpeakerSmallBtnLeft) {
				if (fragment.leftPalette.getVisibility() == View.INVISIBLE) {
					fragment.leftPalette.setVisibility(View.VISIBLE);
					fragment.rightPalette.setVisibility(View.INVISIBLE);
				}
			} else {
				if (fragment.rightPalette.getVisibility() == View.INVISIBLE) {
					fragment.leftPalette.setVisibility(View.INVISIBLE);
					fragment.rightPalette.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
