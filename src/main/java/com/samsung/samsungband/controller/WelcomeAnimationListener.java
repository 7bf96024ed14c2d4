/*
 * Drives the two-stage welcome sequence using activity.delayScheduled as a once-only latch; start
 * and repeat events are ignored.
 */
package com.samsung.samsungband.controller;

import android.view.animation.Animation;

import com.samsung.samsungband.log.ConsoleLogger;

class WelcomeAnimationListener implements Animation.AnimationListener {
    final WelcomeActivity activity;

    WelcomeAnimationListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        ConsoleLogger.debug("WelcomeActivity", "onAnimationEnd called");
        // The first end posts message 0 after 500 ms and sets the latch; any later end opens the
        // main screen with goMain(false).
        if (!activity.delayScheduled) {
            activity.animationHandler.sendEmptyMessageDelayed(0, 500);
            activity.delayScheduled = true;
        } else {
            activity.goMain(false);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }


}
