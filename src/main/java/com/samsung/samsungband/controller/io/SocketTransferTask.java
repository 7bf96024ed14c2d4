package com.samsung.samsungband.controller.io;

import android.os.Handler;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.holder.ValueHolder;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.remote.CommandResponseManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Drains the shared queue and writes each byte array to the stream in queue order.
 */
public class SocketTransferTask implements Runnable {

    private final OutputStream outputStream;
    private final BlockingQueue queue;
    private volatile boolean cancelled = false;
    private volatile boolean running;

    public SocketTransferTask(OutputStream outputStream, BlockingQueue queue, Handler handler) {
        this.outputStream = outputStream;
        this.queue = queue;
    }

    private ValueHolder poll() {
        ValueHolder value = null;
        try {
            // The 3-second timeout lets the loop recheck cancelled when the queue stays empty.
            // Timeout or interrupt gives null.
            value = (ValueHolder) queue.poll(3L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            ConsoleLogger.info("SocketTransferTask", "take command failed");
        }
        return value;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Also destroys the CommandResponseManager instance, before the stream is closed.
     */
    public void stop() {
        running = false;
        cancelled = true;
        CommandResponseManager.getInstance().destroy();
        try {
            outputStream.close();
            ConsoleLogger.debug("SocketTransferTask", "**************SocketTransferTask is canceled.************");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        ConsoleLogger.debug("SocketTransferTask", "************** SocketTransferTask begin to run. ready for sending data ****************");
        running = true;
        while (!cancelled && outputStream != null) {
            ValueHolder value = poll();
            if (value != null) {
                try {
                    byte[] data = (byte[]) value.getValue();
                    // A null payload is skipped without writing.
                    if (data == null) {
                        continue;
                    }
                    outputStream.write(data);
                    ConsoleLogger.info("SocketTransferTask", "send data content is: " + AppTools.toHexString(data));
                } catch (IOException e) {
                    ConsoleLogger.info("SocketTransferTask",String.format("transfer data fail, data is:%s", value.toString()));
                    // One failed write ends the task, so values still queued are never sent.
                    cancelled = true;
                }
            }
        }
        running = false;
    }

}
