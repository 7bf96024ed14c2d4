package com.samsung.samsungband.controller.mylist;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.log.ConsoleLogger;

/**
 * Turns dial touches into track selection. The outer ring, between 73% and 100% of the radius,
 * maps the touch angle straight to a track. The inner area steps one track for each 20 degrees of
 * turn.
 */
class RotaryTouchListener implements View.OnTouchListener {

	final NowPlayingFragment2 fragment;

	RotaryTouchListener(final NowPlayingFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		// Set to false for touches outside the dial and for unhandled actions, so the view
		// receives them.
		boolean hasEvent = true;
		// ignore touches the current source does not support.
		if (!InitApplication.isMobileSource()
				|| (!InitApplication.getConnectedSource().equalsIgnoreCase(
						"Mobile") && InitApplication.isMobileSource() && !fragment.audioDataManager
						.isPlaySelectedSong())) {
			// Requires a mobile source. If the connected source is not "Mobile", browsing must
			// also be enabled.
			return false;
		}

		// if A2DP mode and item count is zero, just ignore to avoid not-choice
		// case.
		if (InitApplication.isMobileSource()
				&& fragment.playerController.getPlaylistSize() == 0) {
			return false;
		}

		// The centre is recomputed from the measured size on every event. dialRadius holds the
		// inscribed radius: a 400x300 view gives centre (200,150) and radius 150.
		fragment.dialCenter.set(fragment.rotateFrameHandler.getMeasuredWidth() / 2.0F,
				fragment.rotateFrameHandler.getMeasuredHeight() / 2.0F);
		fragment.dialRadius = Math.min(fragment.dialCenter.x, fragment.dialCenter.y);

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// get index always to check prev/next playbutton is clicked.
			fragment.currentIndex = fragment.playerController.getPlayingIndex();

			// this is for update album art
			fragment.trackChanged = false;

			// compute current degree
			final double distance = Math.hypot(event.getX() - fragment.dialCenter.x,
					event.getY() - fragment.dialCenter.y);
			// Reference point straight above the centre, at the same distance as the touch. It is
			// passed to angleBetween with the centre and the touch.
			final float lastPointX = fragment.dialCenter.x;
			final float lastPointY = (float) (fragment.dialCenter.y - distance);

			fragment.topPoint.set(lastPointX, lastPointY);
			fragment.lastTouchPoint.set(event.getX(), event.getY());
			final float degree = (float) AppTools.angleBetween(fragment.topPoint, fragment.dialCenter,
					fragment.lastTouchPoint);

			// check current state is something suitable.
			// if hitting point is between outside of circle and 73% of that,
			// start moving for searching.
			if (distance < fragment.dialRadius * 1.0F && distance > fragment.dialRadius * 0.73F) {
				// Outer ring hit. With radius 150 this covers distances above 109.5 and below 150.
				fragment.touchingRing = true;
				fragment.touchingInner = false;
				fragment.lastTouchPoint.set(event.getX(), event.getY());
				// Stores the dial angle less angleOffset, so later moves continue from this angle.
				fragment.currentRotation = degree - fragment.angleOffset;

				ConsoleLogger.info(fragment.logTag2, "ACTION_DOWN, outer circle");
			} else if (distance < fragment.dialRadius * 0.73F) {
				fragment.touchingRing = false;
				fragment.touchingInner = true;
				fragment.lastTouchPoint.set(event.getX(), event.getY());
				// The inner area keeps the touch angle as the baseline for its 20-degree steps.
				fragment.innerStartAngle = degree;
				ConsoleLogger.info(fragment.logTag2, "ACTION_DOWN, inner circle");

			} else {
				fragment.touchingRing = false;
				fragment.touchingInner = false;
				ConsoleLogger.info(fragment.logTag2, "ACTION_DOWN, not in circle");
				// A touch outside the dial, or exactly on 0.73r or r, is not handled. Returning
				// false on DOWN means the rest of the gesture may not arrive.
				hasEvent = false;
				break;
			}

			// update total item count if ready
			fragment.itemCount = fragment.playerController.getPlaylistSize();
			// With a zero count, degreesPerItem keeps its previous value.
			if (fragment.itemCount > 0) {
				// at most 200 steps per full turn
				final int maxTrack = (fragment.itemCount > 200) ? 200
						: fragment.itemCount;
				// 12 tracks give 30 degrees each. 500 tracks are capped at 200 steps of 1.8
				// degrees, so the ring angle reaches only indexes below 200.
				fragment.degreesPerItem = 360f / maxTrack;
			}

			// if touchingRing flag is true, the hit point is on the outer ring
			// and the touched angle selects the index directly.
			if (fragment.touchingRing) {
				// The cast truncates: 95 degrees at 30 per item gives index 3. Selection happens
				// only when the index differs from the current one.
				final int index = (int) (degree / fragment.degreesPerItem);
				if (fragment.currentIndex != index) {
					fragment.trackChanged = true;
					fragment.currentIndex = index;

					fragment.playerController.selectIndex(fragment.currentIndex,
							InitApplication.getConnectedSource(), true);
					// update track information text.
					fragment.updateTitleAndCover(fragment.playerController.getCurrentAudio());
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			ConsoleLogger.info(fragment.logTag2, "ACTION_UP/ACTION_CANCEL");

			// Album art, background and position are refreshed once on release, and only if a
			// track changed during the gesture.
			if (fragment.trackChanged) {
				fragment.updateAlbumImage();
				fragment.setFullScreenBackground();
				final AudioItem item = fragment.playerController.getCurrentAudio();
				if (item != null) {
					// Position resets to 0, with the new track's duration if there is a track and
					// 0 otherwise.
					fragment.updatePlaybackPosition(0, item.getDuration());
				} else {
					fragment.updatePlaybackPosition(0, 0);
				}

				if ((fragment.touchingRing) || (fragment.touchingInner)) {
					fragment.playerController.playCurrent();
				}
			}

			// reset all flag and stop vibration.
			fragment.touchingRing = false;
			fragment.touchingInner = false;
			// Flags are cleared on every release so the next gesture starts fresh.
			AppTools.cancelVibration();
			break;

		case MotionEvent.ACTION_MOVE:
			// Moves after a DOWN outside the dial are ignored.
			if (!fragment.touchingRing && !fragment.touchingInner) {
				break;
			}

			fragment.touchPoint.set(event.getX(), event.getY());
			final float moveDegree = (float) fragment.getAngleBetween(fragment.lastTouchPoint,
					fragment.dialCenter, fragment.touchPoint);
			// lastTouchPoint becomes the latest touch, so each moveDegree is the change since the
			// previous move, not since DOWN.
			fragment.lastTouchPoint.set(fragment.touchPoint);

			// Java % keeps the sign, so -30 stays -30. Example: 350 + 20 = 370, which becomes 10.
			fragment.currentRotation = fragment.currentRotation % 360;
			final float toDegree = (fragment.currentRotation + moveDegree) % 360;

			// debug only.
			ConsoleLogger
					.info(fragment.logTag2, "ACTION_MOVE, " + "degree=" + moveDegree
							+ ", mRotateDegree=" + fragment.currentRotation + ", toDegree="
							+ toDegree
					);

			// store the move value for inner search.
			// use after checking current action is adjusting function.
			final float moveDegreeforInnerSearch = (float) AppTools.angleBetween(fragment.topPoint,
					fragment.dialCenter, fragment.touchPoint);

			// outside rotaion process
			if (fragment.touchingRing) {
				final RotateAnimation animation = new RotateAnimation(fragment.currentRotation,
						toDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				// fillAfter keeps the dial at the end angle, so the next animation starts from
				// there.
				animation.setFillAfter(true);
				fragment.rotateFrameHandler.startAnimation(animation);

				// The index comes from the touch angle against the fixed upward reference, not
				// from the accumulated rotation.
				final int index = (int) (moveDegreeforInnerSearch / fragment.degreesPerItem);

				if (index != fragment.currentIndex) {
					// update flag for updating album art
					// and state flag for button changes.
					fragment.trackChanged = true;

					fragment.playerController.selectIndex(index,
							InitApplication.getConnectedSource(), true);

					// update track information text.
					fragment.updateTitleAndCover(fragment.playerController.getCurrentAudio());
					fragment.currentIndex = index;
				}
				fragment.currentRotation = toDegree;

				// Inside circle rotation process
			} else {
				// The inner area steps only when the angle passes innerStartAngle by more than 20
				// degrees either way, measured the short way round. Smaller turns do nothing.
				ConsoleLogger.info(fragment.logTag2, "ACTION_MOVE : "
						+ "inner, touchmoveDegree=" + moveDegreeforInnerSearch + ", mInnerMoveDegree="
						+ fragment.innerStartAngle);

				// check clock-wise or reverse.
				float innerDelta = moveDegreeforInnerSearch - fragment.innerStartAngle;
				if (innerDelta > 180f) {
					innerDelta -= 360f;
				} else if (innerDelta < -180f) {
					innerDelta += 360f;
				}
				if (innerDelta > 20f) {
					// update flag for updating album art,
					// state flag for UI, and trackIndex.
					fragment.trackChanged = true;
					// Indexes run from 0 to itemCount - 1, and going past the last wraps to 0.
					fragment.currentIndex++;
					if (fragment.currentIndex >= fragment.itemCount) {
						fragment.currentIndex = 0;
					}

					// update player controller.
					fragment.playerController.selectIndex(fragment.currentIndex,
							InitApplication.getConnectedSource(), true);

					// update track information text.
					fragment.updateTitleAndCover(fragment.playerController.getCurrentAudio());

					// update rotation degree and store the current values for
					// next search.
					final float moveDegreeForInnertCircle = fragment.currentRotation + fragment.degreesPerItem;
					// The dial turns one degreesPerItem per step, however far the finger moved.
					final RotateAnimation animation = new RotateAnimation(fragment.currentRotation,
							moveDegreeForInnertCircle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					animation.setFillAfter(true);
					fragment.rotateFrameHandler.startAnimation(animation);

					// update current values for another search
					ConsoleLogger.info(
							fragment.logTag2,
							"ACTION_MOVE : inner, mRotateDegree=" + fragment.currentRotation
									+ ", moveDegreeforInnerSearch=" + moveDegreeForInnertCircle);

					// The baseline moves to the current angle. From 90, a touch at 111 steps once,
					// and the next step needs more than 131.
					fragment.innerStartAngle = moveDegreeforInnerSearch;
					fragment.currentRotation = moveDegreeForInnertCircle;

				} else if (innerDelta < -20f) {
					// reverse process
					// update flag for updating album art,
					// state flag for UI, and trackIndex.
					fragment.trackChanged = true;
					fragment.currentIndex--;
					if (fragment.currentIndex < 0) {
						// Going below 0 wraps to the last track, mirroring the forward wrap.
						fragment.currentIndex = fragment.itemCount - 1;
					}
					// update player controller.
					fragment.playerController.selectIndex(fragment.currentIndex,
							InitApplication.getConnectedSource(), true);

					// update track information text.
					fragment.updateTitleAndCover(fragment.playerController.getCurrentAudio());

					// update rotation degree and store the current values for
					// next search.
					final float moveDegreeForInnertCircle = fragment.currentRotation - fragment.degreesPerItem;
					final RotateAnimation animation = new RotateAnimation(fragment.currentRotation,
							moveDegreeForInnertCircle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					animation.setFillAfter(true);
					fragment.rotateFrameHandler.startAnimation(animation);

					// update current values for another search
					ConsoleLogger.info(
							fragment.logTag2,
							"ACTION_MOVE : inner, mRotateDegree=" + fragment.currentRotation
									+ ", moveDegreeforInnerSearch=" + moveDegreeForInnertCircle);
					// The baseline moves here as in the forward case, so each further 20 degrees
					// gives another step.
					fragment.innerStartAngle = moveDegreeforInnerSearch;
					fragment.currentRotation = moveDegreeForInnertCircle;

				}

			}
			break;
		default:
			hasEvent = false;
			break;
		}
		return hasEvent;
	}
}
