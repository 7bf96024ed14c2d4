package com.samsung.samsungband.controller.mylist;

import java.util.TimerTask;

import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

/**
 * Timer task that sends one short up-tuning step each time it runs.
 */
class TuningUpTask extends TimerTask
{
    final TunerFragment owner;

    TuningUpTask(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public void run()
    {
        SendCommandManager.send(CommandType.TUNING_FREQ_UP_SHORT);
    }
}
