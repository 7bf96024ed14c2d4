/*
 * Turns a finger lift on either color palette of SpeakerColorFragment into a color choice.
 * SpeakerButton helpers compute the touch point's distance and angle from the palette center. A
 * lift inside the ring between the speaker radius and the palette radius sets the matching big
 * speaker's color byte, the big and small preview images, and two slots of the fragment's
 * colorValues: the left palette writes slots 0 and 2, and the right palette writes slots 1 and 3.
 * Nothing is sent or saved here; the fragment's Done button persists colorValues.
 */
package com.samsung.samsungband.controller.party;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.SpeakerButton;

class ColorWheelTouchListener implements View.OnTouchListener {

	/**
	 * Centers are computed on the first lift and cached for the listener's life, since measured
	 * sizes are known only after layout.
	 */
	private PointF leftCenter;

	private PointF rightCenter;

    final SpeakerColorFragment fragment;

	ColorWheelTouchListener(SpeakerColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (leftCenter == null || rightCenter == null) {
				leftCenter = new PointF(fragment.leftPalette.getMeasuredWidth() / 2.0F,
						fragment.leftPalette.getMeasuredHeight() / 2.0F);

				rightCenter = new PointF(fragment.rightPalette.getMeasuredWidth() / 2.0F,
						fragment.rightPalette.getMeasuredHeight() / 2.0F);
			}
			ConsoleLogger.debug(SpeakerColorFragment.TAG, "onTouch() - MotionEvent.ACTION_UP");
			float distance = 0;
			int index = 0;

			int id = v.getId();

			// Any view other than the right palette uses the left center.
			PointF viewCenter = id == R.id.idSelectColortRight ? rightCenter : leftCenter;
			PointF touchPoint = new PointF(event.getX(), event.getY());

			distance = SpeakerButton.getDistance(viewCenter, touchPoint);
			// The angle becomes one index into COLOR_BYTES and both drawable lookups, which keeps
			// the sent byte and the pictures in step.
			index = SpeakerButton.getColorIndex(SpeakerButton.getAngle(viewCenter, touchPoint));

			// only touches on the palette ring between speaker and palette radius count
			if (distance > SpeakerButton.getSpeakerRadius()
					&& distance < SpeakerButton.getPalletRadius()) {
				// Ids other than the two palettes fall through with no change.
				switch (id) {
					case R.id.idSelectColortLeft: {
						fragment.bigLeftSpeaker.setColorByte(SpeakerButton.COLOR_BYTES[index]);
						fragment.bigLeftImage.setImageResource(SpeakerButton.getBigSpeakerDrawable(index));
						fragment.smallLeftImage.setImageResource(SpeakerButton.getSmallSpeakerDrawable(index));

						fragment.colorValues[0] = SpeakerButton.getBigSpeakerDrawable(index);
						fragment.colorValues[2] = SpeakerButton.getSmallSpeakerDrawable(index);
					}
						break;
					case R.id.idSelectColortRight: {
						fragment.bigRightSpeaker.setColorByte(SpeakerButton.COLOR_BYTES[index]);
						fragment.bigRightImage.setImageResource(SpeakerButton.getBigSpeakerDrawable(index));
						fragment.smallRightImage.setImageResource(SpeakerButton.getSmallSpeakerDrawable(index));

						fragment.colorValues[1] = SpeakerButton.getBigSpeakerDrawable(index);
						fragment.colorValues[3] = SpeakerButton.getSmallSpeakerDrawable(index);
					}
						break;
				}
			}
		}

		// Returning true for every action claims the gesture at ACTION_DOWN, which is what lets
		// the later ACTION_UP reach this listener.
		return true;
	}
}
