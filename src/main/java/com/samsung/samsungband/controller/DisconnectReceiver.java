/*
 * Closes the owner's loading and operation-done dialogs when a Bluetooth link drops or the
 * power-off action arrives. ConnectBaseActivity registers it for exactly these two actions in
 * onCreate, and the action check ignores any other broadcast.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;

class DisconnectReceiver extends BroadcastReceiver
{

    final ConnectBaseActivity owner;

    DisconnectReceiver(ConnectBaseActivity connectbaseactivity)
    {
        super();
        owner = connectbaseactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        ConsoleLogger.debug(ConnectBaseActivity.TAG, (new StringBuilder("receive action")).append(s).toString());
        if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(s) || "com.samsung.samsungband.intent.action.SET_POWER_OFF".equals(s))
            owner.dismissDialogs();
    }
}
