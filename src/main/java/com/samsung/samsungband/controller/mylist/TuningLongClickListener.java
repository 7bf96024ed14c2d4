/*
 * Starts a long seek when the previous or next button is long-pressed, but only in channel mode:
 * it sends the long down or up tuning command and shows the scanning state.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

class TuningLongClickListener implements View.OnLongClickListener
{
    final TunerFragment owner;

    TuningLongClickListener(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Returning true consumes the long press, so Android does not also fire a click for it.
        // This holds for both tuning buttons even in preset mode, where nothing is sent; other
        // views return false.
        boolean result = true;

        switch (v.getId())
        {
            case R.id.tuner_play_pre:
                ConsoleLogger.info(TunerFragment.TAG, "long press :pre");
                if (owner.isChannelMode)
                {
                    SendCommandManager.send(CommandType.TUNING_FREQ_DOWN_LONG);
                    owner.showScanning();
                }
                break;
            case R.id.tuner_play_next:
                ConsoleLogger.info(TunerFragment.TAG, "long press : next");
                if (owner.isChannelMode)
                {
                    SendCommandManager.send(CommandType.TUNING_FREQ_UP_LONG);
                    owner.showScanning();
                }
                break;

            default:
                result = false;
                break;
        }

        return result;
    }
}
