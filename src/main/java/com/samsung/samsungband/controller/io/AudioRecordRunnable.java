package com.samsung.samsungband.controller.io;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Recording starts in the constructor, on the creating thread. run() only reads until mRunning is
 * cleared.
 */
class AudioRecordRunnable implements Runnable {
    private AudioRecord recorder;
    private int sampleRate;
    final RecordDataService service;

    public AudioRecordRunnable(RecordDataService service) {
        this.service = service;
        sampleRate = 8000;
        int buffersize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffersize);
        recorder.startRecording();
    }

    @Override
    public void run() {
        int readCount = 0;
        // 2*8000*10/1000/2 = 80 shorts, which is 10 ms at 8000 Hz.
        short[] audio = new short[service.computeBufferSize(sampleRate, 2, 10)];
        while (service.mRunning) {
            readCount = recorder.read(audio, 0, audio.length);
            if (readCount > 0) {
                service.dispatchAudio(audio);
            } else {
                // Zero or an error code backs off 10 ms. Every pass also sleeps 1 ms.
                service.pause(10);
            }
            service.pause(1);
        }
        recorder.stop();
        recorder = null;
    }
}
