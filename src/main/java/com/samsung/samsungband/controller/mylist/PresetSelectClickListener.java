/*
 * Tunes to a preset chosen in the preset popup. It updates the fragment's current frequency and
 * display at once, then sends MOVE_TO_FREQ with the frequency and the preset number before closing
 * the popup.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

class PresetSelectClickListener implements AdapterView.OnItemClickListener
{
    final TunerFragment owner;

    PresetSelectClickListener(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        int freq = owner.presetFreqs.get(position).intValue();
        owner.curFreq = freq;
        owner.refreshFrequencyDisplay();

        // Rows are 0-based but the command carries a 1-based preset number, so row 0 is sent as 1.
        int presetIndex = position + 1;
        ConsoleLogger.info(TunerFragment.TAG, "preset position is:" + presetIndex + ", freq is:" + freq);
        SendCommandManager.send(CommandType.MOVE_TO_FREQ, freq, presetIndex);
        owner.presetPopup.dismiss();
    }
}
