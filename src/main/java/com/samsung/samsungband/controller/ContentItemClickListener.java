/*
 * Handles a pick in the content popup list: it closes the popup and, when a different entry is
 * picked, swaps the shown fragment and updates the activity's index, background and guide.
 */
package com.samsung.samsungband.controller;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.samsung.samsungband.controller.mylist.MusicSourceFragment;

class ContentItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    ContentItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long paramLong) {
        Log.d(MainActivity.TAG, "mContentSelectedListener::onItemSelected");
        activity.contentPopup.dismiss();
        // Picking the entry that is already shown only closes the popup.
        if (activity.currentContentIndex != pos) {
            activity.switchContentFragment(activity.currentContentIndex, pos);
            InitApplication.setNowPlayingScreen(false);

            // Leaving the music source screen turns its song list swipe off; picking a music
            // source screen leaves swipe as it was.
            if (!(activity.contentFragments[pos] instanceof MusicSourceFragment)) {
                activity.setSongListSwipe2(false);
            }
            // The index is stored only after the switch, because switchContentFragment needs the
            // old index as its first argument.
            activity.currentContentIndex = pos;
            activity.refreshBackground();
            activity.updateHomeGuide();
        }
    }
}
