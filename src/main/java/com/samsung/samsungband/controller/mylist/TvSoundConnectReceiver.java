/*
 * Reacts to two broadcasts for the now-playing fragment. An info broadcast is handled only while
 * the connected source name matches, and its param1 value chooses between refreshing the status
 * and showing the device name, after which the widget is updated. A source switch to any of the
 * AUX inputs clears the shown device name.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.widget.SamsungbandWidget;

/**
 * Handles TV SoundConnect and source switch broadcasts.
 */
class TvSoundConnectReceiver extends BroadcastReceiver
{
    final NowPlayingFragment owner;

    TvSoundConnectReceiver(NowPlayingFragment outer)
    {
        owner = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        String action = intent.getAction();
        ConsoleLogger.debug(NowPlayingFragment.TAG, "receive action" + action);
        if ("com.samsung.samsungband.intent.action.TVSC_INFO_ACTION".equals(action))
        {

            // Info broadcasts arriving while another source is connected are ignored entirely,
            // including the widget update.
            if (InitApplication.getConnectedSource().equalsIgnoreCase("TV SoundConnect"))
            {
                int status = intent.getIntExtra("TVSCStatus", -1);
                int param = intent.getIntExtra("param1", -1);
                int msgId = param;
                String deviceName = intent.getStringExtra("TVSCDeviceName");
                // Only the two listed message ids update the fragment; any other value, including
                // the -1 default, still refreshes the widget.
                if (220 == msgId)
                {
                    owner.refreshStatus(status);
                }
                else if (221 == msgId)
                {
                    owner.showStatusText(deviceName);
                }
                SamsungbandWidget.updateWidget(context, AudioPlayManager.getInstance());
            }
        }
        else if ("com.intent.action.SWITCH_SOURCE_ACTION".equals(action))
        {
            int sourceInt = intent.getIntExtra("sourceType", -1);
            String sourceString = AppTools.getInputSourceName(sourceInt);
            // Names are compared exactly, so only "AUX", "AUX1" and "AUX2" clear the name, and a
            // null name does nothing.
            if (sourceString != null && (sourceString.equals("AUX") || sourceString.equals("AUX1") || sourceString.equals("AUX2")))
            {
                owner.clearDeviceName();
            }
        }
    }
}
