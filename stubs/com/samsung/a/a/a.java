/*
 * Stand-in for a class of the maker's own library (com.samsung.a.a), which can't be had: only
 * the member the widget calls, computed from Build.VERSION.SDK_INT.
 */
package com.samsung.a.a;

import android.os.Build;

public final class a {
    private a() {
    }

    /** True where RemoteViews takes a null PendingIntent to clear a click (API 16 on). */
    public static boolean c() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
