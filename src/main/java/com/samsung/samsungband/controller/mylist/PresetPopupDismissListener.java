/*
 * Closes the preset popup through the fragment when its dismiss control is clicked.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

class PresetPopupDismissListener implements View.OnClickListener
{
    final TunerFragment owner;

    PresetPopupDismissListener(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public void onClick(View v)
    {
        owner.dismissPresetPopup();
    }
}
