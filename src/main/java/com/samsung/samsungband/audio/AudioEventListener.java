package com.samsung.samsungband.audio;

/**
 * Allows for response to the loading of a new track and the completion of playback.
 */
public interface AudioEventListener {
    
    /**
     * Indicates that a new track is loading.
     */
    public void onTrackChanged(AudioItem item);
    
    /**
     * Indicates that playback of the track has completed.
     */
    public void onPlayComplete(AudioItem item);
}
