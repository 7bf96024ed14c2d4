/*
 * Turns a popup row choice into a source switch: the popup is dismissed first, then, only with a
 * device known, the row position is looked up in the fragment's sourceList, passed to
 * selectSource, and the home widget is refreshed.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.widget.SamsungbandWidget;

class SourceItemClickListener implements AdapterView.OnItemClickListener {
    final MusicSourceFragment fragment;

    SourceItemClickListener(MusicSourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.sourcePopup.dismissPopup();
        if (InitApplication.getDevice() != null) {
            // Relies on the popup rows being in the same order as sourceList.
            String source = (String) fragment.sourceList.get(position);
            ConsoleLogger.debug(MusicSourceFragment.TAG, "onItemClick, source=" + source);
            fragment.selectSource(source);
                    
            SamsungbandWidget.updateWidget(fragment.context, AudioPlayManager.getInstance());
        }
    }
}
