package com.samsung.samsungband.common;

import android.content.Context;

public class AppContext {
    /** Saved context. */
    private static Context context;

    /**
     * Get the saved context. Require {@link #setContext(Context)} once before.
     *
     * @return saved context, or null if none was set
     */
    public synchronized static Context getContext() {
        return context;
    }

    /**
     * Save the context for later use; only the first call takes effect.
     *
     * @param context
     *            context to keep
     */
    public synchronized static void setContext(Context context) {
        // Later calls are ignored, even with a different context. Passing null first leaves the
        // field unset, so a later call can still set it.
        if (AppContext.context == null) {
            AppContext.context = context;
        }
    }

}
