/*
 * Runnable that hides the owning SongListEditFragment's idtvLetterBk view; the fragment posts it
 * 1500 ms after each letter touch.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;

class HideLetterTask implements Runnable {
    final SongListEditFragment owner;

    HideLetterTask(SongListEditFragment songListEditFragment) {
        owner = songListEditFragment;
    }

    @Override
    public void run() {
        owner.rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.GONE);
    }
}
