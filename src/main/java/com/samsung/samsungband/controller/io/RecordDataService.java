package com.samsung.samsungband.controller.io;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordDataService extends Service {

    private final static RecordDataService instance = new RecordDataService();
    private final static RecordBinder binder = new RecordBinder();
    private static List<AudioDataListener> listeners = new CopyOnWriteArrayList<AudioDataListener>();

    volatile boolean mRunning = true;

    void pause(int millis) {
        SystemClock.sleep(millis);
    }

    /**
     * Bytes per second are sampleRate, or twice that for 2 channels, and any other channel value
     * counts as 1. The result is halved into 16-bit samples. Multiplying before dividing keeps
     * precision: (8000, 2, 10) gives 2*8000*10/1000/2 = 80.
     */
    final int computeBufferSize(int sampleRate, int channel, int duration_in_ms) {
        int pcm_bytecount_per_second;
        switch (channel) {
        case 2:
            pcm_bytecount_per_second = 2 * sampleRate;
            break;
        case 1:
        default:
            pcm_bytecount_per_second = sampleRate;
            break;
        }
        return pcm_bytecount_per_second * duration_in_ms / 1000 / 2;
    }

    /**
     * Each listener gets the same array, and the recording loop refills it on the next read. A
     * listener that keeps the data must copy it.
     */
    synchronized void dispatchAudio(short[] audio) {
        for (AudioDataListener listener : listeners) {
            listener.onAudioData(audio);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRunning = true;
        // mRunning is set back to true before the thread starts, because an earlier onUnbind may
        // have cleared it.
        new Thread(new AudioRecordRunnable(this)).start();;
    }

    @Override
    public void onDestroy() {
        listeners.clear();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing mRunning ends the loop in AudioRecordRunnable, which then stops the recorder.
        mRunning = false;
        return super.onUnbind(intent);
    }


}
