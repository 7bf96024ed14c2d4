package com.samsung.samsungband.controller.io;

/**
 * Called on the recording thread with a buffer that is reused for the next read.
 */
public interface AudioDataListener {
    public void onAudioData(short[] audio);
}
