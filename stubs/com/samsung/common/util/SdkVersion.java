/*
 * Stand-in for the maker's own SDK-version helper (com.samsung.common.util), which can't be had:
 * only the members the app calls, computed from Build.VERSION.SDK_INT.
 */
package com.samsung.common.util;

import android.os.Build;

public final class SdkVersion {
    private SdkVersion() {
    }

    /** BluetoothSocket.isConnected() exists from API 14 on. */
    public static boolean supportsSocketIsConnected() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
