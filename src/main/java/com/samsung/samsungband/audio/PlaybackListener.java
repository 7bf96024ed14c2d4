package com.samsung.samsungband.audio;

/**
 * Monitors the status of audio playback.
 */
public interface PlaybackListener {
    
    /**
     * Indicates that a track has been chosen.
     */
    public void onTrackSelected(AudioItem mediaItem);
    
    /**
     * Indicates the progress of playback.
     */
    public void onProgress(int currentTime, int totalTime);
    
    /**
     * Indicates that playback has started.
     */
    public void onPlayStarted(AudioItem mediaItem);
    
    /**
     * Indicates that playback has been paused.
     */
    public void onPaused(AudioItem mediaItem);
     
    /**
     * Indicates that playback has been stopped.
     */
    public void onStopped(AudioItem mediaItem);
}
