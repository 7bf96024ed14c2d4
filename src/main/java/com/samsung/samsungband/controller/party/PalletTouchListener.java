/*
 * Turns a finger lift on one of the four color pallets into a color choice for the speakers that
 * pallet controls. The lift point is measured against the pallet's center. Inside the ring between
 * the speaker radius and the pallet radius, SpeakerButton maps the angle to a color index. That
 * index sets the speaker's color byte, the shown color images and the matching colorIds entries in
 * the fragment. Nothing is saved here; the fragment's Done button stores the result.
 */
package com.samsung.samsungband.controller.party;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.SpeakerButton;

class PalletTouchListener implements OnTouchListener {
	final BeatSpeakerFragment fragment;
	/**
	 * Each center is in its pallet's own coordinates and is computed on first use.
	 */
	private PointF topLeftCenter, topRightCenter, bottomLeftCenter, bottomRightCenter;

	PalletTouchListener(BeatSpeakerFragment f) {
		fragment = f;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		// Only the lift picks a color. Every event still returns true, so the view keeps receiving
		// the gesture through to ACTION_UP.
		if (action == MotionEvent.ACTION_UP) {
			ConsoleLogger.debug(BeatSpeakerFragment.TAG, "onTouch() - MotionEvent.ACTION_UP");
			initCenters();
			int id = v.getId();
			PointF pos;

			switch (id) {
			case R.id.pallet_top_left:
				pos = topLeftCenter;
				break;
			case R.id.pallet_top_right:
				pos = topRightCenter;
				break;
			case R.id.pallet_bottom_left:
				pos = bottomLeftCenter;
				break;
			case R.id.pallet_bottom_right:
				pos = bottomRightCenter;
				break;
			default:
				pos = topLeftCenter;
			}
			// Event coordinates are relative to the touched view, the same space as the centers,
			// so no offset is applied.
			PointF p = new PointF(event.getX(), event.getY());
			float distance = SpeakerButton.getDistance(pos, p);
			// only touches on the ring between the speaker and the pallet edge pick a color
			if (distance > SpeakerButton.getSpeakerRadius() && distance < SpeakerButton.getPalletRadius()) {
				float angle = SpeakerButton.getAngle(pos, p);
				int rgbIndex = SpeakerButton.getColorIndex(angle);

				switch (id) {
				case R.id.pallet_top_left:
					fragment.topLeftSpeaker.setColorByte(SpeakerButton.COLOR_BYTES[rgbIndex]);
					fragment.topLeftColor.setImageResource(SpeakerButton.getSmallSpeakerResource(rgbIndex));
					fragment.colorIds[0] = SpeakerButton.getSmallSpeakerResource(rgbIndex);
					break;
				case R.id.pallet_top_right:
					fragment.topRightSpeaker.setColorByte(SpeakerButton.COLOR_BYTES[rgbIndex]);
					fragment.topRightColor.setImageResource(SpeakerButton.getSmallSpeakerResource(rgbIndex));
					fragment.colorIds[1] = SpeakerButton.getSmallSpeakerResource(rgbIndex);
					break;
				// A bottom pallet colors one side's big speaker and also sets that side's small
				// image, so colorIds entries 2 and 3, or 4 and 5, are updated together.
				case R.id.pallet_bottom_left:
					fragment.bigLeftSpeaker.setColorByte(SpeakerButton.COLOR_BYTES[rgbIndex]);
					fragment.bigLeftColor.setImageResource(SpeakerButton.getBigSpeakerResource(rgbIndex));
					fragment.smallLeftColor.setImageResource(SpeakerButton.getSmallSpeakerResource(rgbIndex));
					fragment.colorIds[2] = SpeakerButton.getBigSpeakerResource(rgbIndex);
					fragment.colorIds[3] = SpeakerButton.getSmallSpeakerResource(rgbIndex);
					break;
				case R.id.pallet_bottom_right:
					fragment.bigRightSpeaker.setColorByte(SpeakerButton.COLOR_BYTES[rgbIndex]);
					fragment.bigRightColor.setImageResource(SpeakerButton.getBigSpeakerResource(rgbIndex));
					fragment.smallRightColor.setImageResource(SpeakerButton.getSmallSpeakerResource(rgbIndex));
					fragment.colorIds[4] = SpeakerButton.getBigSpeakerResource(rgbIndex);
					fragment.colorIds[5] = SpeakerButton.getSmallSpeakerResource(rgbIndex);
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Each center is half its pallet's measured size: a 300 by 240 pixel pallet gives (150, 120).
	 * It is computed at the first lift because sizes are known only after layout. Once all four
	 * exist, they are reused without remeasuring.
	 */
	private void initCenters() {
		if (topLeftCenter == null || topRightCenter == null || bottomLeftCenter == null || bottomRightCenter == null) {
			topLeftCenter = new PointF(fragment.topLeftPallet.getMeasuredWidth() / 2.0f, fragment.topLeftPallet.getMeasuredHeight() / 2.0f);
			topRightCenter = new PointF(fragment.topRightPallet.getMeasuredWidth() / 2.0f, fragment.topRightPallet.getMeasuredHeight() / 2.0f);
			bottomLeftCenter = new PointF(fragment.bottomLeftPallet.getMeasuredWidth() / 2.0f, fragment.bottomLeftPallet.getMeasuredHeight() / 2.0f);
			bottomRightCenter = new PointF(fragment.bottomRightPallet.getMeasuredWidth() / 2.0f, fragment.bottomRightPallet.getMeasuredHeight() / 2.0f);
		}
	}

}
