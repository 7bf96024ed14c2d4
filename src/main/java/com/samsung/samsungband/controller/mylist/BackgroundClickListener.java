/*
 * Handles a tap on the tuner background: with the display wheel supported it toggles the rotator,
 * otherwise it resets the now-playing layout to the tuner background drawable.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;

class BackgroundClickListener implements View.OnClickListener
{
    final TunerFragment owner;

    BackgroundClickListener(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public void onClick(View v)
    {
        if (InitApplication.isSupportDisplayWheel())
        {
            owner.toggleRotator();
        }
        else
        {
            owner.mNowPlayingLayout.setBackgroundResource(R.drawable.home_bg_tuner);
        }
    }

}
