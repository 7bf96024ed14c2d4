/*
 * Runnable that begins the welcome sequence through WelcomeActivity.startWelcomeFlow when it runs.
 */
package com.samsung.samsungband.controller;

class WelcomeTaskRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeTaskRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startWelcomeFlow();
    }
}
