/*
 * Implements q from the sliding menu library for the main activity; a() only writes a warning log
 * line and changes no state.
 */
package com.samsung.samsungband.controller;

import com.jeremyfeinstein.slidingmenu.lib.q;
import com.samsung.samsungband.log.ConsoleLogger;

class SlidingMenuOpenListener implements q {

    final MainActivity activity;

    SlidingMenuOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        ConsoleLogger.warning(MainActivity.TAG, "mSlidingMenu::onOpened(), start");
    }
}
