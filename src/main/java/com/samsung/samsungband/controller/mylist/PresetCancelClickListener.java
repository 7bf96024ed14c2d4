/*
 * Closes the fragment's preset list when cancel is clicked, without storing or sending anything.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

class PresetCancelClickListener implements android.view.View.OnClickListener
{
    final TunerFragment owner;

    PresetCancelClickListener(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public void onClick(View v)
    {
        owner.dismissPresetList();
    }
}
