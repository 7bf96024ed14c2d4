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
        // Forwards the click to the fragment's cancelPresetPopup.
        owner.cancelPresetPopup();
    }
}
