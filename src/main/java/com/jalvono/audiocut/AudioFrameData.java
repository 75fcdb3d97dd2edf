package com.jalvono.audiocut;

/**
 * One buffer of captured 16-bit PCM. For more than one channel the samples are interleaved.
 */
public class AudioFrameData {
    private final short[] mData;
    private final int mLength;
    private final int mSampleRate;
    private final int mChannelCount;

    public AudioFrameData(short[] data, int length, int sampleRate, int channelCount) {
        mData = data;
        mLength = length;
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
    }

    public short[] getData() {
        return mData;
    }

    /**
     * The number of valid samples at the start of getData().
     */
    public int getLength() {
        return mLength;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannelCount() {
        return mChannelCount;
    }
}
