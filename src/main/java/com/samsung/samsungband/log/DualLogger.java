/*
 * Each entry goes to both the shared LogFileWriter and ConsoleLogger. The constructor initialises
 * the shared writer, so only the first Context given fixes the file location. Errors append the
 * throwable's string form to the file entry.
 */
package com.samsung.samsungband.log;

import android.content.Context;

public class DualLogger {

    private static LogFileWriter recorder = LogFileWriter.getInstance();

    public DualLogger(Context ampApp) {
        recorder.init(ampApp);
    }

    public void info(String tag, String entry) {
        recorder.write(tag, entry);
        ConsoleLogger.info(tag, entry);
    }

    public void recordError(String tag, String entry, Throwable t) {
        recorder.write(tag, entry + t);
        ConsoleLogger.error(tag, entry, t);
    }

}
