/*
 * A one-bit signal between threads. release sets the flag under the object's lock, and acquire
 * loops, checking and clearing the flag under the same lock, until it finds the flag set. Releases
 * are not counted, so two releases before an acquire let only one acquire through.
 */
package com.samsung.samsungband.artwork;

import com.samsung.samsungband.log.ConsoleLogger;

public class Semaphore {

    private boolean signal = false;

    // busy-waits until a signal has been released, then consumes it
    public void acquire() {
        while (true) {
            ConsoleLogger.debug("SemaphoreImplementation", "SemaphoreImplementation take signal==" + signal);
            synchronized (this) {
                if (signal) {
                    signal = false;
                    ConsoleLogger.debug("SemaphoreImplementation", "SemaphoreImplementation take break");
                    return;
                }
            }
        }
    }

    public void release() {
        ConsoleLogger.debug("SemaphoreImplementation", "SemaphoreImplementation release signal start signal==" + signal);
        synchronized (this) {
            signal = true;
            ConsoleLogger.debug("SemaphoreImplementation", "SemaphoreImplementation release middle signal==" + signal);
        }
        ConsoleLogger.debug("SemaphoreImplementation", "SemaphoreImplementation release signal end signal==" + signal);
    }

}
