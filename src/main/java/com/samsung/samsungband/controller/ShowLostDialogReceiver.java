/*
 * Registered by ConnectBaseActivity only between onResume and onPause. For the lost-connection
 * action it reads the device name extra and shows the lost-connection dialog with it. A broadcast
 * without that extra is ignored, so no dialog is built without a name.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;

class ShowLostDialogReceiver extends BroadcastReceiver
{

    final ConnectBaseActivity owner;

    ShowLostDialogReceiver(ConnectBaseActivity connectbaseactivity)
    {
        super();
        owner = connectbaseactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        ConsoleLogger.debug(ConnectBaseActivity.TAG, (new StringBuilder("mShowDialogReceiver receive action")).append(s).toString());
        if ("com.samsung.samsungband.intent.action.SHOW_LOST_CONNECT_DIALOG_ACTION".equals(s))
        {
            String s1 = intent.getStringExtra("LostedDeviceName");
            if (s1 != null)
                owner.showLostConnectionDialog(s1);
        }
    }
}
