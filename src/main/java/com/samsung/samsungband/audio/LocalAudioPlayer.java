/*
 * Plays a local audio file through one MediaPlayer shared by every instance, with the last
 * position also held in a static field. prepare must run first: it resets the player, loads
 * getPath() and registers this instance for completion callbacks, and play, pause, seek and stop
 * then act on that loaded player. prepare, play, pause, seek and stop each check that the file
 * still exists and return false without touching the player if it does not. When playback ends,
 * onCompletion rewinds and notifies the listener; resetMediaPlayer returns the shared player to
 * idle and detaches the last instance.
 */
package com.samsung.samsungband.audio;

import android.media.MediaPlayer;
import android.net.Uri;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;

public class LocalAudioPlayer extends AudioItem implements MediaPlayer.OnCompletionListener {
    
    private static final String TAG = LocalAudioPlayer.class.getSimpleName();
    
    /**
     * One player for the whole process, so preparing one item replaces whatever another item had
     * loaded.
     */
    private static MediaPlayer mediaPlayer = new MediaPlayer();
    
    /**
     * Position written by seek, pause, stop, prepare and onCompletion. It is shared like the
     * player, and play only logs it rather than seeking to it.
     */
    private static int currentPosition = 0;
    
    /**
     * Clearing the completion listener stops a previously prepared instance from receiving
     * callbacks. Returns false if reset throws IllegalStateException.
     */
    public synchronized static boolean resetMediaPlayer() {
        boolean result = false;
        ConsoleLogger.info(TAG, "resetToNull");
        try {
            mediaPlayer.reset();
            mediaPlayer.setOnCompletionListener(null);
            result = true;
        } catch (IllegalStateException e) {
            ConsoleLogger.debug(TAG, "media player illegal state exception", e);
            e.printStackTrace();
        }
        
        return result;
    }
    
    public LocalAudioPlayer(String albumName, String artistName,
            String songName, String audioPath, String albumPath, Uri albumUri,
            int audioId, int audioDuration) {
        super(albumName, artistName, songName, audioPath, albumPath, albumUri, audioId, audioDuration, 4);
    }
    
    @Override
    public boolean seek(int iProgress, int iMaxProgress) {
        boolean result = false;
        if (AppTools.fileExists(getPath())) {
            if (mediaPlayer != null) {
                if (iMaxProgress == 0) {
                    mediaPlayer.seekTo(0);
                } else {
                    long duration = getDuration();
                    long pos = iProgress * duration / iMaxProgress;
                    ConsoleLogger.debug(TAG, "seek(): duration=" + duration
                            + ", iProgress=" + iProgress + ", iMaxProgress="
                            + iMaxProgress + ", pos=" + pos);
                    currentPosition = (int) pos;
                    mediaPlayer.seekTo(currentPosition);
                }
                
                result = true;
            }
        } else {
            ConsoleLogger
                    .info(TAG,
                            "seek ! Tools.fileIsExists(getAudioPath()");
        }
        return result;
    }
    
    @Override
    public int getPosition() {
        if (mediaPlayer == null) {
            return -1;
        }
        return mediaPlayer.getCurrentPosition();
    }
    
    @Override
    public boolean play() {
        boolean result = false;
        ConsoleLogger.info(TAG,
                "play localAudio, mCurrentPlayPosition = " + currentPosition);
        if (AppTools.fileExists(getPath())) {
            synchronized (LocalAudioPlayer.class) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    result = true;
                }
            }
        } else {
            ConsoleLogger
                    .info(TAG,
                            "play ! Tools.fileIsExists(getAudioPath()");
        }
        return result;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        ConsoleLogger.info(TAG, "onCompletion()");
        currentPosition = 0;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            ConsoleLogger.info(TAG,
                    "after onCompletion, current playing position is: "
                            + mediaPlayer.getCurrentPosition());
        }
        if (listener != null) {
            listener.onPlayComplete(this);
        }
    }
    
    @Override
    public synchronized boolean prepare() {
        boolean result = false;
        ConsoleLogger.info(TAG, "reset");
        if (AppTools.fileExists(getPath())) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(getPath());
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.prepare();
                currentPosition = 0;
                result = true;
            } catch (IOException e) {
                ConsoleLogger.debug(TAG, "media player io exception", e);
                setSupported(false);
                if (listener != null) {
                    listener.onTrackChanged(this);
                }
                e.printStackTrace();
            } catch (IllegalStateException e) {
                ConsoleLogger.debug(TAG,
                        "media player illegal state exception", e);
                if (listener != null) {
                    listener.onTrackChanged(this);
                }
                e.printStackTrace();
            }
            
        } else {
            ConsoleLogger
                    .info(TAG,
                            "reset ! Tools.fileIsExists(getAudioPath()");
        }
        return result;
    }
    
    @Override
    public boolean pause() {
        boolean result = false;
        if (AppTools.fileExists(getPath())) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            
            currentPosition = mediaPlayer.getCurrentPosition();
            ConsoleLogger.info(TAG, "pause(), mCurrentPlayPosition = "
                    + currentPosition);
            result = true;
        } else {
            ConsoleLogger
                    .info(TAG,
                            "pause ! Tools.fileIsExists(getAudioPath()");
        }
        return result;
    }

    @Override
    public boolean stop() {
        boolean result = false;
        if (AppTools.fileExists(getPath())) {
            ConsoleLogger.info(TAG,"stop(), is playing: " + mediaPlayer.isPlaying());
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    try {
                        ConsoleLogger.info(TAG,"stop() - 111111111");
                        mediaPlayer.stop();
                        mediaPlayer.prepare();
                        mediaPlayer.seekTo(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                } else {
                    mediaPlayer.seekTo(0);
                }
            }
            currentPosition = 0;
            result = true;
        } else {
            ConsoleLogger
                    .info(TAG,
                            "stop ! Tools.fileIsExists(getAudioPath()");
        }
        return result;
    }
}
