/*
 * Opens the source popup, anchored to the source icon whichever view was tapped, when a device is
 * known; taps without a device are ignored.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;

class SourceClickListener implements View.OnClickListener {
    final MusicSourceFragment fragment;

    SourceClickListener(MusicSourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_source_ic:
            case R.id.music_source_btn:
                // Both the icon and the button land here.
                if (InitApplication.getDevice() != null) {
                    fragment.showSourcePopup(fragment.sourceIcon);
                }
                break;
        }
    }
}
