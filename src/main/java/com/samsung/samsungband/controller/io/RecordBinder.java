package com.samsung.samsungband.controller.io;

import android.os.Binder;

/**
 * Binder with no methods, returned by RecordDataService.onBind to every client.
 */
public class RecordBinder extends Binder {
}
