/*
 * Records which row of the preset list was tapped, so a later confirm click knows which slot to
 * overwrite.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;
import android.widget.AdapterView;

class PresetItemClickListener implements AdapterView.OnItemClickListener
{
    final TunerFragment owner;

    PresetItemClickListener(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Taps at or beyond presetList's size are ignored, and the previous selection stays in
        // place.
        if (position < owner.presetList.size())
        {
            owner.presetListAdapter.setSelectedItem(position);
            owner.selectedPreset = position;
        }
    }
}
