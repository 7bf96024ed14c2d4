package com.samsung.samsungband.controller.mylist;

import android.view.View;

class PresetPopupCancelListener implements View.OnClickListener
{
    final TunerFragment owner;

    PresetPopupCancelListener(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public void onClick(View v)
    {
        // The edit button opens the preset list screen.
        owner.openPresetList();
    }
}
