package com.samsung.samsungband.controller.io;

import android.media.AudioManager;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;

/**
 * Sets the music stream back to the volume returned by InitApplication.getMobileVolume().
 */
class RestoreVolumeRunnable implements Runnable {

    final BluetoothAudioOperator operator;

    /*package*/ RestoreVolumeRunnable(BluetoothAudioOperator operator) {
        this.operator = operator;
    }

    @Override
    public void run() {
        try {
            // If this one-second sleep is interrupted, the volume is not restored.
            Thread.sleep(1000L);
            ConsoleLogger.warning("BluetoothAudioOperator", "mRestoreLocalVolumeRunable::music local volume is: " + InitApplication.getMobileVolume());
            AppTools.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, InitApplication.getMobileVolume(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
