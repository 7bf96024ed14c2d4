/*
 * Immutable value holding playback settings for AudioTrack. The only ways to build one are create
 * and defaultConfig, which size the buffer with AudioTrack.getMinBufferSize. equals and hashCode
 * use all six fields, so equal configs hash alike.
 */
package com.samsung.samsungband.response;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioConfig {

    /**
     * 44100 Hz, mono, 16-bit PCM.
     */
    public static AudioConfig defaultConfig() {
        return create(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * 根据采样率，声道配置和采样精度创建配置，并计算最小缓冲区大小。
     */
    public static AudioConfig create(int sampleRate, int channelConfig, int audioFormat) {
        // getMinBufferSize returns a negative error code for parameters it rejects, and that code
        // is stored as bufferSize unchanged.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);// 计算最小缓冲区
        // create always records stream type STREAM_MUSIC and a channel count of 1, whatever
        // channelConfig is.
        return new AudioConfig(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, bufferSize, 1);
    }

    public final int type;
    public final int sampleRate;
    public final int channelConfig;
    public final int audioFormat;
    public final int bufferSize;
    public final int channelCount;

    private AudioConfig(int type, int sampleRate, int channelConfig, int audioFormat, int bufferSize, int channelCount) {
        this.type = type;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        this.bufferSize = bufferSize;
        this.channelCount = channelCount;
    }

    /**
     * Two configs are equal only if they are of the same class and all six int fields match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AudioConfig that = (AudioConfig) o;

        if (audioFormat != that.audioFormat) return false;
        if (bufferSize != that.bufferSize) return false;
        if (channelConfig != that.channelConfig) return false;
        if (channelCount != that.channelCount) return false;
        if (sampleRate != that.sampleRate) return false;
        if (type != that.type) return false;

        return true;
    }

    /**
     * Folds the same six fields in a fixed order with multiplier 31, matching the fields equals
     * compares.
     */
    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + sampleRate;
        result = 31 * result + channelConfig;
        result = 31 * result + audioFormat;
        result = 31 * result + bufferSize;
        result = 31 * result + channelCount;
        return result;
    }
}
