/*
 * Clears the fragment's skipBlocked flag when message 0 arrives, ending the woofer window;
 * returning false lets the Handler's own handleMessage run too.
 */
package com.samsung.samsungband.controller.remote;

import android.os.Handler;
import android.os.Message;

class SkipFlagResetCallback implements Handler.Callback {
    final SatRemoteFragment fragment;

    SkipFlagResetCallback(SatRemoteFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            fragment.skipBlocked = false;
        }
        return false;
    }
}
