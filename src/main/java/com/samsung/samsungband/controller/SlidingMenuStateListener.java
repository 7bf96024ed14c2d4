/*
 * a(opened) forwards the state to the current content fragment only when it is a
 * MusicSourceFragment: true calls onSmOpened and hides the settings button, and false calls
 * onSmClosed(true).
 */
package com.samsung.samsungband.controller;

import com.samsung.samsungband.controller.mylist.MusicSourceFragment;

class SlidingMenuStateListener implements com.jeremyfeinstein.slidingmenu.lib.r {
    final MainActivity activity;

    SlidingMenuStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final boolean opened) {
        // Any other fragment type, or an empty slot at currentContentIndex, makes the call do
        // nothing, because instanceof is false for null.
        if (activity.contentFragments[activity.currentContentIndex] != null && activity.contentFragments[activity.currentContentIndex] instanceof MusicSourceFragment) {
            final MusicSourceFragment musicSourceFragment = (MusicSourceFragment) activity.contentFragments[activity.currentContentIndex];
            if (musicSourceFragment != null) {
                if (opened) {
                    musicSourceFragment.onSmOpened();
                    activity.hideSettingsButton();
                } else {
                    musicSourceFragment.onSmClosed(true);
                }
            }
        }
    }
}
