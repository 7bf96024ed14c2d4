/*
 * Plays the second welcome animation when message 0 arrives; any other message code is ignored.
 */
package com.samsung.samsungband.controller;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import com.samsung.samsungband.R;

class WelcomeAnimationHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeAnimationHandler(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // The animation is loaded fresh each time and given the activity's
                // animationListener, so its end is reported back through that listener.
                activity.animation = AnimationUtils.loadAnimation(
                        activity.getApplicationContext(), R.anim.welcome2);
                activity.animation.setAnimationListener(activity.animationListener);
                activity.welcomeView.startAnimation(activity.animation);
                break;
        }
    }
}
