/*
 * Shared click handler for the home screen controls; it dispatches on the clicked view's id to
 * settings, the content popup or closing the guide.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.mylist.MusicSourceFragment;

class HomeClickListener implements View.OnClickListener {

    final MainActivity activity;

    HomeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Views with any other id fall through the switch and are ignored.
        switch (view.getId()) {
            case R.id.home_settings:
                activity.openSettings();
                break;
            case R.id.home_content_dropdown_btn:
                activity.showContentPopup(view);
                break;
            // Both guide close views lead to the same path.
            case R.id.ll_guide_close:
            case R.id.ib_guide_close:
                // The guide is hidden and song list swipe turned back on only while the music
                // source screen is showing; on any other screen the click does nothing.
                if (activity.contentFragments[activity.currentContentIndex] instanceof MusicSourceFragment) {
                    activity.guideHomeView.setVisibility(View.INVISIBLE);
                    activity.setSongListSwipe2(true);
                }
                break;
        }
    }
}
