package com.samsung.samsungband.controller.remote;

import java.util.TimerTask;

import com.samsung.samsungband.controller.io.SendCommandManager;

/**
 * Asks the device for its current repeat mode each time the timer fires. The reply arrives
 * elsewhere; this task only sends the request.
 */
class RepeatStatusTask extends TimerTask
{
    final RemoteFragment activity;

    RepeatStatusTask(RemoteFragment activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        SendCommandManager.send(CommandType.REQ_CUR_REPEAT);
    }
}
