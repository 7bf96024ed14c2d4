/*
 * Appends timestamped "tag: entry" lines to one log file shared through a single instance. init
 * must run first: it picks the external cache directory when storage is mounted or not removable,
 * otherwise the internal cache, and then creates the file. write does nothing until init has set
 * ready. Both methods are synchronized, so entries from several threads are appended one whole
 * line at a time, and each write reopens the file in append mode and closes it again.
 */
package com.samsung.samsungband.log;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.samsung.support.os.BuildVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;

public class LogFileWriter {

    private static final LogFileWriter instance = new LogFileWriter();

    private File logFile;
    private boolean ready;
    private Context context;

    private LogFileWriter() {
        //nothing
    }

    public static LogFileWriter getInstance() {
        return instance;
    }

    @TargetApi(8)
    public static File getLogDirectory(Context context) {
        File result;
        // On API 8 and newer the app's external cache directory is requested, which can be null;
        // older platforms build the same path under external storage by hand.
        if (BuildVersion.isPlatformAtLeast8()) {
            result = context.getExternalCacheDir();
        } else {
            String path = "/Android/data/" + context.getPackageName() + "/cache/";
            result = new File(Environment.getExternalStorageDirectory().getPath() + path);
        }

        return result;
    }

    private String formatEntry(String tag, String entry) {
        return getTimestamp() + ":  " + tag
                + ":  " + entry
                + System.getProperty("line.separator");
    }

    @TargetApi(9)
    public static boolean isStorageRemovable() {
        // Before API 9 the storage is treated as removable, so init then uses it only when it is
        // mounted.
        boolean result = true;
        if (BuildVersion.isPlatformAtLeast9()) {
            result = Environment.isExternalStorageRemovable();
        }

        return result;
    }

    /**
     * A new formatter is built on each call, giving 24-hour time with milliseconds.
     */
    private String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                .format(System.currentTimeMillis());
    }

    public synchronized void init(Context context) {
        // Only the first call takes effect; contexts passed later are ignored.
        if (this.context == null) {
            this.context = context;
            String path = "";
            // getLogDirectory is checked for null before its path is read, because the external
            // cache directory can be unavailable even when storage is mounted.
            if (("mounted".equals(Environment.getExternalStorageState()) || !isStorageRemovable())
                    && getLogDirectory(context) != null) {
                path = getLogDirectory(context).getPath();
            } else if (context.getCacheDir() != null) {
                path = context.getCacheDir().getPath();
            }

            logFile = new File(path + File.separator + "d_Compo.log");

            // ready starts true for an existing file and turns false if creation fails or throws,
            // which turns every later write into a no-op.
            ready = true;
            if (!logFile.exists()) {
                try {
                    ready = logFile.createNewFile();
                } catch (IOException e) {
                    ready = false;
                    Log.i("LogWriter", "create log file failed!");
                }
            }
        }
    }

    public synchronized void write(String tag, String message) {
        if (ready) {
            Writer writer = null;
            try {
                // Opened in append mode with the platform default charset. The finally block
                // closes the writer even when the write fails, and failures are only logged.
                writer = new OutputStreamWriter(new FileOutputStream(logFile, true),
                        Charset.defaultCharset());
                writer.write(formatEntry(tag, message));
            } catch (IOException e) {
                Log.i("LogWriter", "write log failed", e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Log.i("LogWriter", "close file writer failed", e);
                    }
                }
            }
        }
    }

}
