package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.log.ConsoleLogger;

/**
 * Pauses the phone's own playback when a wired headset is pulled out, so the music does not
 * move to the loudspeaker.
 */
class HeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction()) && intent.getIntExtra("state", 0) == 0
                && InitApplication.getConnectedSource().equals("Mobile")
                && AudioPlayManager.getInstance().getPlayStatus() == 1) {
            ConsoleLogger.info(InitApplication.logTag, "headset unplugged, pause");
            AudioPlayManager.getInstance().pause();
        }
    }
}
