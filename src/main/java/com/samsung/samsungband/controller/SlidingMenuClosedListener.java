/*
 * When a() runs, it shows the settings button again and, if the song list fragment exists, calls
 * setSlidingMenuOpen(false) on it; in songlist edit mode it also refreshes the list that matches
 * the current list type.
 */
package com.samsung.samsungband.controller;

import com.samsung.samsungband.log.ConsoleLogger;

class SlidingMenuClosedListener implements com.jeremyfeinstein.slidingmenu.lib.o {
    final MainActivity activity;

    SlidingMenuClosedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        ConsoleLogger.warning(MainActivity.TAG, "mSlidingMenu::onClosed(), start");
        activity.showSettingsButton();
        if (activity.songListFragment != null) {
            activity.songListFragment.setSlidingMenuOpen(false);
            if (InitApplication.isSonglistEditMode()) {
                // List type 0 refreshes the song list and type 2 the song group list; any other
                // value is only logged as an error.
                final int songListType = InitApplication.getSongListType();
                if (songListType == 0) {
                    activity.songListFragment.refreshSongList();
                } else if (songListType == 2) {
                    activity.songListFragment.refreshSongGroupList();
                } else {
                    ConsoleLogger.warning(MainActivity.TAG, "slidingMenu closed. Error song list view type, songListType = " + songListType);
                }
            }
        }
    }
}
