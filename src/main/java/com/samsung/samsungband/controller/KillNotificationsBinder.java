/*
 * Binder that exposes the service given at construction through its public baseService field and
 * also keeps a reference to the owning KillNotificationsService.
 */
package com.samsung.samsungband.controller;

import android.app.Service;
import android.os.Binder;

public class KillNotificationsBinder extends Binder {
    public final Service baseService;
    final KillNotificationsService outerService;

    public KillNotificationsBinder(KillNotificationsService outerService, final Service baseService) {
        this.outerService = outerService;
        this.baseService = baseService;
    }
}
