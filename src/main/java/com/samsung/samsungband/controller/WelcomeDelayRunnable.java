/*
 * Runnable that opens the main screen through WelcomeActivity.goMain(false) when it runs.
 */
package com.samsung.samsungband.controller;

class WelcomeDelayRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeDelayRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goMain(false);
    }
}
