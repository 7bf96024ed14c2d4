/*
 * Service connection used by the main activity: on connect it marks the app active, takes the
 * context carried by the returned binder and starts the notification-killing service through that
 * context.
 */
package com.samsung.samsungband.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.samsung.samsungband.log.ConsoleLogger;

class KillNotificationServiceConnection implements ServiceConnection {

    final MainActivity activity;

    KillNotificationServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        ConsoleLogger.debug(MainActivity.TAG, "Inside onServiceConnected...");
        // The service's unbind marked the app inactive; each new bind by MainActivity ends that.
        InitApplication.setAppActive(true);
        // The cast expects the bound service to return a KillNotificationsBinder; any other binder
        // throws ClassCastException here.
        KillNotificationsBinder killBinder = (KillNotificationsBinder) binder;
        Context baseService = killBinder.baseService;
        Intent killNotificationService = new Intent(activity,
                KillNotificationsService.class);
        // The start goes through the context from the binder, not the activity, while the intent
        // itself is built on the activity.
        baseService.startService(killNotificationService);
    }

    /**
     * Disconnect is ignored, so the active flag set on connect stays as it is.
     */
    @Override
    public void onServiceDisconnected(ComponentName arg0) {

    }
}
