package com.samsung.samsungband.controller.io;

import android.content.Intent;
import android.os.Handler;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.log.DualLogger;
import com.samsung.samsungband.response.LogTags;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads framed responses. It scans for a 0xFF marker and reads three more header bytes. A parser
 * chosen from header[1] and header[3] consumes the payload, then scanning for the next marker
 * resumes.
 */
public class SocketReceiveTask implements Runnable {

    private InputStream inputStream;
    public static final String TAG = SocketReceiveTask.class.getSimpleName();
    private LogTags responseType = LogTags.HEADER_RESPONSE;
    /**
     * Reused for every frame. A header cut short by the end of the stream leaves the previous
     * contents in place.
     */
    private byte[] header = new byte[4];
    private volatile boolean cancelled = false;
    private volatile boolean running = false;
    private DualLogger logger = new DualLogger(AppContext.getContext());

    public SocketReceiveTask(InputStream inputStream, Handler handler) {
        this.inputStream = inputStream;
    }

    private void broadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        ConsoleLogger.debug(TAG, "broadcastMessage()");
        AppContext.getContext().sendBroadcast(intent);
    }

    private void readResponse() throws IOException {
        byte[] buffer = new byte[3];
        int readCount = 0;
        // skip bytes until the 0xFF header marker
        while ((readCount = inputStream.read()) != 255) {
            if (readCount == -1) {
                // end of stream: stop reading instead of spinning
                cancelled = true;
                return;
            }
        }
        // Reads until the 3 header bytes are in, however the stream splits them. Only the end of
        // the stream leaves fewer; the header and responseType then stay unchanged.
        int total = 0;
        while (total < 3 && (readCount = inputStream.read(buffer, total, 3 - total)) != -1) {
            total += readCount;
        }
        readCount = total;
        logger.info(TAG, "has receive data from d_compo, data content is: " + AppTools.toHexString(buffer));
        if (readCount == 3) {
            // read() returns 0 to 255, and the 255 marker byte is -1 as a signed byte.
            header[0] = -1;
            header[1] = buffer[0];
            header[2] = buffer[1];
            header[3] = buffer[2];
            setResponseType(LogTags.fromBytes(header[1], header[3]));
        }
    }

    public void setResponseType(LogTags responseType) {
        this.responseType = responseType;
        logger.info(TAG, "this response type is: " + responseType.name());
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The flags are set before closing, so the loop exits once the pending read returns or throws.
     */
    public void stop() {
        try {
            cancelled = true;
            running = false;
            inputStream.close();
            ConsoleLogger.debug(TAG, "**************SocketReceiveTask is canceled.************");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        ConsoleLogger.debug(TAG, "***********SocketReceiveTask begin to run. ready for receiving data***************");
        running = true;
        while (!cancelled && inputStream != null) {
            try {
                // Types are compared by name.
                if (responseType.name().equals(LogTags.HEADER_RESPONSE.name())) {
                    readResponse();
                } else {
                    ResponseParser parser = responseType.getParser();
                    if (parser != null) {
                        Intent intent = parser.parse(header, inputStream);
                        broadcast(intent);
                        // After one payload, whether or not a parser exists, the task goes back to
                        // header scanning, so each header is handled once.
                        responseType = LogTags.HEADER_RESPONSE;
                    } else {
                        responseType = LogTags.HEADER_RESPONSE;
                    }
                }
            } catch (IOException e) {
                logger.info(TAG, "read data from d_compo failed");
                e.printStackTrace();
                // Any read failure, including one caused by closing the stream in stop, ends the
                // task.
                cancelled = true;
            }
        }
        running = false;
    }

}
