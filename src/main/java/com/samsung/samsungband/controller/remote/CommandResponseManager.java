/*
 * Keeps one process-wide registry of pending reply callbacks, keyed by command byte, and hands
 * each reply to the oldest callback waiting on that byte. getInstance builds the single manager
 * lazily, and building it registers a receiver for the command-response broadcast. destroy clears
 * the registry, unregisters that receiver and drops the instance, so the next getInstance starts
 * fresh with a new receiver.
 */
package com.samsung.samsungband.controller.remote;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.samsung.samsungband.common.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandResponseManager {
    private static CommandResponseManager instance = null;
    /**
     * Keys are boxed Byte values from addCallback and respond; a lookup must use a byte, not an
     * int, or it will not match.
     */
    private Map callbacks;
    private BroadcastReceiver receiver;

    private CommandResponseManager() {
        this.callbacks = new ConcurrentHashMap();
        this.receiver = new CommandResponseReceiver(this);
        IntentFilter filter = new IntentFilter("com.intent.action.COMMAND_RESPONSE");
        AppContext.getContext().registerReceiver(this.receiver, filter);
    }

    public static synchronized CommandResponseManager getInstance() {
        CommandResponseManager manager;
        if (instance == null)
            instance = new CommandResponseManager();
        manager = instance;
        return manager;
    }

    private static void resetInstance() {
        instance = null;
    }

    public synchronized void addCallback(byte command, ResponseCallback callback) {
        List list = (List) this.callbacks.get(command);
        if (list == null)
            list = new ArrayList();
        // Duplicates are allowed: the same callback added twice is answered twice, once per reply.
        list.add(callback);
        this.callbacks.put(command, list);
    }

    public synchronized void respond(byte nack, boolean success, Object... values) {
        List list = (List) this.callbacks.get(nack);
        // the list stays in the map after its last callback was removed
        if (list != null && !list.isEmpty()) {
            // First in, first out: with callbacks A then B queued, the first reply goes to A and
            // the next to B.
            ResponseCallback callback = (ResponseCallback) list.get(0);
            if (callback != null) {
                // The id is always -1 here; the callback is removed only after onResult returns.
                callback.onResult(-1, success, values);
                list.remove(callback);
            }
        }
    }

    public void destroy() {
        // Locks on the class, the same monitor that static synchronized getInstance uses, so a
        // teardown and a new lookup cannot interleave.
        synchronized (CommandResponseManager.class) {
            this.callbacks.clear();
            if (this.receiver != null) {
                AppContext.getContext().unregisterReceiver(this.receiver);
                this.receiver = null;
            }
            resetInstance();
            return;
        }
    }
}
