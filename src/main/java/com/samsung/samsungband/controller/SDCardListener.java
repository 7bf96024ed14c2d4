/*
 * File observer on a given path that logs each file event it receives; only the open event acts,
 * starting the mobile list data update in the audio list manager when a song request from the
 * mobile side is pending. Events arrive only between startWatching and stopWatching calls made by
 * whoever owns the observer, and onEvent runs on FileObserver's own background thread, not the
 * main thread.
 */
package com.samsung.samsungband.controller;

import android.os.FileObserver;

import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.log.ConsoleLogger;

public class SDCardListener extends FileObserver {

    public SDCardListener(String path) {
        super(path);
    }

    @Override
    public void onEvent(int event, String path) {
        // Masking with ALL_EVENTS drops flag bits outside the event set, such as the directory
        // flag, so an open on a subdirectory still matches OPEN.
        switch (event & FileObserver.ALL_EVENTS) {
            case FileObserver.MODIFY:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : MODIFY");
                break;
            case FileObserver.ATTRIB:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : ATTRIB");
                break;
            case FileObserver.CLOSE_WRITE:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : CLOSE_WRITE");
                break;
            case FileObserver.CLOSE_NOWRITE:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : CLOSE_NOWRITE");
                break;
            case FileObserver.OPEN:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : OPEN "
                        + "AllDatasManager.getInstance().getHaveRequestSongFromMobile()=="
                        + AudioListManager.getInstance()
                        .haveRequestSongFromMobile());

                // The manager is asked again rather than reusing the logged value; an open with no
                // pending request is only logged.
                if (AudioListManager.getInstance()
                        .haveRequestSongFromMobile()) {
                    // Any file open under the watched path can trigger this, so several opens in a
                    // row can each start the update.
                    AudioListManager.getInstance().startMobileUpdateListData();
                }
                break;
            case FileObserver.MOVED_FROM:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : MOVED_FROM");
                break;
            case FileObserver.MOVED_TO:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : MOVED_TO");
                break;
            case FileObserver.CREATE:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : CREATE");
                break;
            case FileObserver.DELETE:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : DELETE");
                break;
            case FileObserver.DELETE_SELF:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : DELETE_SELF");
                break;
            case FileObserver.MOVE_SELF:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : MOVE_SELF");
                break;
            // Reached only when every event bit is set in one callback.
            case FileObserver.ALL_EVENTS:
                ConsoleLogger.info(MainActivity.TAG, "SDCardListener event is : ALL_EVENTS");
                break;
            // Any other combination of bits is ignored.
            default:
        }
    }
}
