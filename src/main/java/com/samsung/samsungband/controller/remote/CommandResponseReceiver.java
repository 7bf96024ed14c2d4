package com.samsung.samsungband.controller.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a command-response broadcast (the command byte and whether it succeeded) to the
 * manager's callback queued for that byte.
 */
class CommandResponseReceiver extends BroadcastReceiver {
    private final CommandResponseManager manager;

    CommandResponseReceiver(CommandResponseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.respond(intent.getByteExtra("command", (byte) 0), intent.getBooleanExtra("success", false));
    }
}
