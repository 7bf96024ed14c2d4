/*
 * Turns touches on the tuning wheel into frequency changes. Each event first recomputes the
 * wheel's center and radius. ACTION_DOWN sorts the touch by its distance from the center into
 * outer edge, ring band or center zone. ACTION_MOVE rotates the wheel image and updates the shown
 * frequency, and UP or CANCEL sends the final frequency with MOVE_TO_FREQ. Angles, tick count and
 * the two mode flags are kept on the fragment between events, so a MOVE acts only after a DOWN
 * that set one of the flags.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

class WheelTouchListener implements View.OnTouchListener {
    final TunerFragment owner;

    WheelTouchListener(TunerFragment outer) {
        owner = outer;
    }


    @Override

    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = true;

        // The radius is the smaller half-size, so a 400 by 300 wheel gives center (200, 150) and
        // radius 150.
        owner.wheelCenter.set(owner.wheelView.getMeasuredWidth() / 2.0f,
                owner.wheelView.getMeasuredHeight() / 2.0f);
        owner.wheelRadius = Math.min(owner.wheelCenter.x, owner.wheelCenter.y);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                double downDistanceFromCenter = Math.hypot(motionEvent.getX() - owner.wheelCenter.x, motionEvent.getY() -
                        owner.wheelCenter.y);

                // topPoint sits straight above the center at the touch's own distance and serves
                // as the shared reference for the angles from AppTools.angleBetween in both DOWN
                // and MOVE.
                owner.topPoint.set(owner.wheelCenter.x, (float) (owner.wheelCenter.y -
                        downDistanceFromCenter));
                owner.currentPoint.set(motionEvent.getX(), motionEvent.getY());
                float down_degree =
                        (float) (AppTools.angleBetween(owner.topPoint, owner.wheelCenter,
                                owner.currentPoint));

                // With radius 150, a distance of 142.5 or more is the outer edge and returns
                // false. Between 109.5 and 142.5 the touch grabs the ring, and at 109.5 or less it
                // is a center touch.
                if (downDistanceFromCenter >= 0.95 * owner.wheelRadius) {
                    owner.isRotatingRing = false;
                    owner.isTouchingCenter = false;
                    result = false;
                } else if (downDistanceFromCenter < 0.95 * owner.wheelRadius
                        && downDistanceFromCenter > 0.73 * owner.wheelRadius) {
                    owner.isRotatingRing = true;
                    owner.isTouchingCenter = false;
                    // lastAngle is kept relative to angleOffset, matching how MOVE computes
                    // rotateDegree.
                    owner.lastAngle = down_degree - owner.angleOffset;
                } else if (downDistanceFromCenter <= 0.73 * owner.wheelRadius) {
                    owner.isRotatingRing = false;
                    owner.isTouchingCenter = true;
                    // A center touch only records the start angle; steps are taken in MOVE once
                    // the drag turns far enough.
                    owner.lastCenterDegree = down_degree;
                }

                if (owner.isRotatingRing) {
                    // The ring position is a whole number of steps: with degreesPerStep 10, a
                    // touch at 47 degrees gives tickCount 4.
                    owner.tickCount = (int) (down_degree / owner.degreesPerStep);
                    TunerFragment.accessDisplayFrequency(owner, owner.tickCount);
                    ConsoleLogger.info(TunerFragment.TAG, "ACTION_DOWN, mCurFreq="
                            + owner.curFreq + ", selectIndex=" + owner.tickCount + ", mRotateDegree=" +
                            owner.lastAngle + ", mRotateDegreeFor1Step=" + owner.degreesPerStep);
                }

                break;
            case MotionEvent.ACTION_MOVE:

                // Moves do nothing unless the last DOWN selected the ring or the center.
                if (!owner.isRotatingRing && !owner.isTouchingCenter) {
                    break;
                }

                double moveDistanceFromCenter = Math.hypot(motionEvent.getX() - owner.wheelCenter.x,
                        motionEvent.getY() - owner.wheelCenter.y);
                owner.movePoint.set(motionEvent.getX(), motionEvent.getY());
                float move_degree = (float) (AppTools.angleBetween(owner.topPoint,
                        owner.wheelCenter, owner.movePoint));
                //degree 0 to 360
                owner.currentPoint.set(owner.movePoint);
                // lastAngle is reduced modulo 360 before it becomes the animation start angle.
                owner.lastAngle = owner.lastAngle % 360;
                float rotateDegree = move_degree - owner.angleOffset;

                ConsoleLogger.info(TunerFragment.TAG, "ACTION_MOVE, mRotateDegree="
                        + owner.lastAngle + ", moveDegree=" + move_degree);

                if (owner.isRotatingRing) {

                    //Setting the Wheel Animation
                    RotateAnimation animation =
                            new RotateAnimation(owner.lastAngle, rotateDegree, Animation.RELATIVE_TO_SELF,
                                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    // setFillAfter keeps the wheel at the end angle after the animation instead of
                    // snapping back.
                    animation.setFillAfter(true);
                    owner.wheelView.startAnimation(animation);

                    int curTickCount = (int) (move_degree / owner.degreesPerStep);
                    // The display follows only when the tick count changes, not on every move.
                    if (owner.tickCount != curTickCount) {
                        ConsoleLogger.info(TunerFragment.TAG, "ACTION_MOVE, mCurrentWheelPosition is changed=" + owner.tickCount);
                        TunerFragment.accessDisplayFrequency(owner, curTickCount);
                        owner.tickCount = curTickCount;
                    }
                    // Storing rotateDegree lets the next animation start where this one ended.
                    owner.lastAngle = rotateDegree;

                } else if (owner.isTouchingCenter) {

                    // The change is wrapped into -180..180 so that crossing the top counts as a
                    // small turn: from 350 to 15 degrees, the raw -335 becomes 25, which is over
                    // 20 and steps up once.
                    float centerDelta = (float) (move_degree - owner.lastCenterDegree);
                    if (centerDelta > 180) {
                        centerDelta -= 360;
                    } else if (centerDelta < -180) {
                        centerDelta += 360;
                    }
                    if (centerDelta > 20) {
                        owner.onWheelTurn(true);
                        // Resetting lastCenterDegree means each further 20-degree drag gives one
                        // more step.
                        owner.lastCenterDegree = move_degree;

                        // The image turns by exactly one degreesPerStep per step, whatever the
                        // finger's real angle.
                        float rotateEndDegree = owner.lastAngle + owner.degreesPerStep;

                        RotateAnimation animation =
                                new RotateAnimation(owner.lastAngle, rotateEndDegree,
                                        Animation.RELATIVE_TO_SELF,
                                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setFillAfter(true);
                        owner.wheelView.startAnimation(animation);

                        owner.lastAngle = rotateEndDegree;

                    } else if (centerDelta < -20) {
                        owner.onWheelTurn(false);
                        owner.lastCenterDegree = move_degree;

                        float rotateEndDegree = owner.lastAngle - owner.degreesPerStep;

                        RotateAnimation animation =
                                new RotateAnimation(owner.lastAngle, rotateEndDegree, Animation.RELATIVE_TO_SELF,
                                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setFillAfter(true);
                        owner.wheelView.startAnimation(animation);

                        owner.lastAngle = rotateEndDegree;

                    } else {

                        // Smaller turns only refresh the frequency display, without stepping or
                        // sending anything.
                        owner.refreshFrequencyDisplay();

                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // A frequency is sent only on release after a ring or center drag: with preset 0
                // in channel mode, and with presetIndex + 1 in preset mode.
                if (owner.isRotatingRing || owner.isTouchingCenter) {
                    if (owner.isChannelMode) {

                        SendCommandManager.send(CommandType.MOVE_TO_FREQ, owner.curFreq, 0);

                        owner.updateFavoriteState();
                    } else {
                        int preset = owner.presetIndex + 1;
                        SendCommandManager.send(CommandType.MOVE_TO_FREQ, owner.curFreq, preset);

                    }

                }

                // Both flags are cleared and vibration is cancelled on every UP or CANCEL, even
                // when no drag took place.
                owner.isRotatingRing = false;
                owner.isTouchingCenter = false;
                AppTools.cancelVibration();

                break;

            default:
                // Other actions return false, so they are not consumed.
                result = false;
                break;
        }

        return result;
    }
}
