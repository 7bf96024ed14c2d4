package com.samsung.samsungband.controller.io;

import android.os.Handler;

import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.holder.ValueHolder;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.remote.CommandType;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Owns the command queue and starts one sending and one receiving thread per instance.
 */
public class SocketOperator {

    public static final String TAG = SocketOperator.class.getSimpleName();

    /**
     * Shared with SocketTransferTask. Unbounded, so put does not wait for space.
     */
    private BlockingQueue queue = new LinkedBlockingQueue();
    private SocketTransferTask transferTask = null;
    private SocketReceiveTask receiveTask;
    private static final Lock lock = new ReentrantLock();
    private final Handler handler;

    /**
     * An interrupted put logs and drops the value.
     */
    private void enqueue(ValueHolder value) {
        try {
            queue.put(value);
        } catch (InterruptedException e) {
            ConsoleLogger.debug(TAG, "send data exception", e);
        }
    }

    public SocketOperator(InputStream in, OutputStream out, Handler handler) {
        this.handler = handler;
        lock.lock();
        // In a new instance both task fields are still null, so both tasks are always created and
        // started here.
        if(transferTask == null){
            transferTask = new SocketTransferTask(out, queue, handler);
        }
        if (!transferTask.isRunning()) {
            new Thread(transferTask).start();
        }
        if(receiveTask == null){
            receiveTask = new SocketReceiveTask(in, handler);
        }
        if (!receiveTask.isRunning()) {
            new Thread(receiveTask).start();
        }
        lock.unlock();
        // Waits one second so both threads can set running before it is checked. This blocks the
        // caller that long. handler must not be null.
        try {
            Thread.sleep(1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (transferTask.isRunning()) {
            this.handler.obtainMessage(0x09, "TransferTask begin to run.").sendToTarget();
        } else {
            this.handler.obtainMessage(0x0A, "TransferTask starts failed.").sendToTarget();
        }
        if (receiveTask.isRunning()) {
            this.handler.obtainMessage(0x0B, "SocketReceiveTask begin to run").sendToTarget();
        } else {
            this.handler.obtainMessage(0x0C, "SocketReceiveTask starts failed.").sendToTarget();
        }
        
    }


    /**
     * Stopping closes both streams through the tasks. Nulling the fields makes a second call a
     * no-op, but later sends still queue with no thread to drain them.
     */
    public synchronized void stop() {
        if (transferTask != null) {
            transferTask.stop();
            transferTask = null;
        }
        if (receiveTask != null) {
            receiveTask.stop();
            receiveTask = null;
        }
    }

    /**
     * ids that map to null or UNKNOWN_COMMAND are dropped by the overload below.
     */
    public void send(ResourceIds ids, Object... params) {
        CommandType commandType = CommandType.fromIds(ids.getIds());
        send(commandType, params);
    }

    public void send(CommandType commandType, Object... params) {
        if (commandType != null && commandType != CommandType.UNKNOWN_COMMAND) {
            ValueHolder value = new ValueHolder(commandType.encode(params));
            // Values that fail CommandType.isValid are dropped without notice.
            if (CommandType.isValid(value)) {
                enqueue(value);
            }
        }
    }

}
