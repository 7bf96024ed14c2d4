/*
 * Hides the letter overlay in SongListFragment's root view; the fragment posts it 1500 ms after
 * each letter pick and cancels any earlier pending run first.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;

class SongHideLetterRunnable implements Runnable {

    final SongListFragment fragment;

    SongHideLetterRunnable(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.GONE);
    }

}
