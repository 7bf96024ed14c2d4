package com.samsung.samsungband.controller.io;

import android.media.AudioManager;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;

/**
 * Saves the current music volume in InitApplication, then raises the music stream to its maximum.
 */
class MaxVolumeRunnable implements Runnable {

    final BluetoothAudioOperator operator;

    /*package*/ MaxVolumeRunnable(BluetoothAudioOperator operator) {
        this.operator = operator;
    }

    @Override
    public void run() {
        try {
            // If this sleep is interrupted, the volume is neither saved nor changed.
            Thread.sleep(1000L);
            InitApplication.setMobileVolume(AppTools.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
            int maxVolume = AppTools.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            ConsoleLogger.warning("BluetoothAudioOperator", "mSetMaxVolumeRunable::music max volume is: " + maxVolume);
            AppTools.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
