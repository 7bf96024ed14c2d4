/*
 * Stores the current frequency into the chosen preset slot when the add-preset confirmation is
 * clicked. It then sends the whole edited preset array to the device, asks again for the presets
 * of the current band, closes the list and marks the favorite icon.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

class AddPresetConfirmListener implements View.OnClickListener
{
    final TunerFragment owner;

    AddPresetConfirmListener(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public void onClick(View v)
    {
        // Nothing is written unless a slot was picked, its index is below 15 and it lies within
        // tempFreqs; otherwise the click only logs.
        if (owner.selectedPreset < 0 || owner.selectedPreset >= 15
            || owner.tempFreqs == null || owner.selectedPreset >= owner.tempFreqs.length)
        {
            ConsoleLogger.debug("showAddPreset", "User doesn't select any item");
        }
        else
        {
            owner.tempFreqs[owner.selectedPreset] = owner.curFreq;
            Object objs[] = new Object[1];
            objs[0] = owner.tempFreqs;
            SendCommandManager.send(CommandType.CHANGE_PRESET_INFO, objs);
            int isAm = owner.isAm ? 1 : 0;
            SendCommandManager.send(CommandType.REQ_PRESET, isAm);
            owner.dismissPresetList();
            TunerFragment.accessSetFavoriteIcon(owner, true);
        }
    }
}
