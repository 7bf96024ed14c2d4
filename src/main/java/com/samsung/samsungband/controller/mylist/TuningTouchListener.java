/*
 * Handles presses on the previous and next buttons in preset mode. Pressing previous starts the
 * scan timer and pressing next starts polling; releasing or cancelling stops polling while the
 * fragment is scanning.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

class TuningTouchListener implements View.OnTouchListener
{
    final TunerFragment owner;

    TuningTouchListener(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        boolean result = false;
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (!owner.isChannelMode)
                {
                    ConsoleLogger.info(TunerFragment.TAG, "onTouch down : preset mode");
                    if (view.getId() == R.id.tuner_play_pre)
                    {
                        owner.startScanTimer();
                    }
                    else if (view.getId() == R.id.tuner_play_next)
                    {
                        owner.startPolling();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Polling is stopped only while isScanning is set, and the flag is cleared here
                // right after.
                if (owner.isScanning)
                {
                    ConsoleLogger.info(TunerFragment.TAG, "onTouch up");
                    owner.stopPolling();
                    owner.isScanning = false;
                }
                
                break;
 
        }

        // Always false, so the touch is not consumed and the buttons still get their click and
        // long-click handling.
        return result;
    }
}
