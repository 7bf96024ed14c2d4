package com.samsung.samsungband.controller.party;

import android.support.v4.app.Fragment;

/**
 * Record for the mode view cache.
 *
 */
class ModeSlot {
    private int id;
    Fragment fragment;

    /**
     * Pairs a tab radio button id with the page fragment it shows.
     */
    ModeSlot(int id, Fragment fragment) {
        this.id = id;
        this.fragment = fragment;
    }
}
