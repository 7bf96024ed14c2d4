/*
 * Stand-in for the maker's own platform-version helper (com.samsung.support.os), which can't be
 * had: only the members the app calls, computed from Build.VERSION.SDK_INT.
 */
package com.samsung.support.os;

import android.os.Build;

public final class BuildVersion {
    private BuildVersion() {
    }

    public static boolean isPlatformAtLeast8() {
        return Build.VERSION.SDK_INT >= 8;
    }

    public static boolean isPlatformAtLeast9() {
        return Build.VERSION.SDK_INT >= 9;
    }
}
