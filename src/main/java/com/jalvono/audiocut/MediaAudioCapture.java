package com.jalvono.audiocut;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;

import org.apache.log4j.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Captures the audio other apps play (Android 10 and up, through the MediaProjection) or, below
 * Android 10, the microphone, as 16-bit PCM. The reads run on a thread of their own, and every
 * buffer and every error is handed to the registered listeners on that thread.
 */
public class MediaAudioCapture {
    static final int DEFAULT_SAMPLE_RATE = 44100;
    static final int DEFAULT_CHANNEL_COUNT = 1;
    private static final int[] DEFAULT_USAGES = {AudioAttributes.USAGE_MEDIA, AudioAttributes.USAGE_GAME,
            AudioAttributes.USAGE_UNKNOWN};
    private final Logger log4j = Logger.getLogger(MediaAudioCapture.class);
    private final CopyOnWriteArrayList<OnAudioCaptureListener> mListeners =
            new CopyOnWriteArrayList<OnAudioCaptureListener>();
    private MediaProjection mMediaProjection;
    private AudioFormat mAudioFormat;
    private int[] mUsages;
    private AudioRecord mAudioRecord;
    // The thread that reads while capture runs; null when stopped. The read loop ends as soon as
    // this no longer names it.
    private volatile Thread mCaptureThread;

    /**
     * A null audioFormat means 44100 Hz mono 16-bit PCM; null usages mean media, game and
     * unknown playback.
     */
    public void init(MediaProjection projection, AudioFormat audioFormat, int[] usages) {
        mMediaProjection = projection;
        if (audioFormat == null) {
            audioFormat = new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(DEFAULT_SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                    .build();
        }
        mAudioFormat = audioFormat;
        mUsages = usages != null ? usages : DEFAULT_USAGES;
    }

    public void registerOnAudioDataListener(OnAudioCaptureListener listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public void unregisterOnAudioDataListener(OnAudioCaptureListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Creates and starts the recorder and the read thread. If the recorder cannot be created or
     * started, INIT_FAILED is reported on the calling thread.
     */
    public void startCaptureAudio() {
        int bufferSize = 0;
        AudioRecord record = null;
        try {
            bufferSize = AudioRecord.getMinBufferSize(mAudioFormat.getSampleRate(),
                    mAudioFormat.getChannelMask(), mAudioFormat.getEncoding());
            record = createAudioRecord(bufferSize * 2);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("audio recorder not initialized");
            }
            record.startRecording();
        } catch (Exception e) {
            log4j.error("start audio capture failed: " + e.getMessage());
            if (record != null) {
                record.release();
            }
            reportError(CaptureError.INIT_FAILED);
            return;
        }

        final AudioRecord captureRecord = record;
        final int readSize = bufferSize / 2;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(captureRecord, readSize);
            }
        }, "MediaAudioCapture");
        synchronized (this) {
            mAudioRecord = record;
            mCaptureThread = thread;
        }
        thread.start();
    }

    /**
     * Ends the read thread and releases the recorder. It may be called from a listener on the
     * capture thread itself, which is then not waited for. A second call does nothing.
     */
    public void stopCaptureAudio() {
        Thread thread;
        AudioRecord record;
        synchronized (this) {
            thread = mCaptureThread;
            record = mAudioRecord;
            mCaptureThread = null;
            mAudioRecord = null;
        }
        if (record == null) {
            return;
        }
        // Stopping the recorder makes a blocked read return.
        try {
            record.stop();
        } catch (IllegalStateException e) {
            log4j.error("stop audio recorder failed: " + e.getMessage());
        }
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        record.release();
        log4j.debug("audio capture stopped");
    }

    private AudioRecord createAudioRecord(int bufferSizeInBytes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AudioPlaybackCaptureConfiguration.Builder configBuilder =
                    new AudioPlaybackCaptureConfiguration.Builder(mMediaProjection);
            for (int usage : mUsages) {
                configBuilder.addMatchingUsage(usage);
            }
            return new AudioRecord.Builder()
                    .setAudioFormat(mAudioFormat)
                    .setBufferSizeInBytes(bufferSizeInBytes)
                    .setAudioPlaybackCaptureConfig(configBuilder.build())
                    .build();
        }
        return new AudioRecord(MediaRecorder.AudioSource.MIC, mAudioFormat.getSampleRate(),
                mAudioFormat.getChannelMask(), mAudioFormat.getEncoding(), bufferSizeInBytes);
    }

    private void readLoop(AudioRecord record, int readSize) {
        Thread current = Thread.currentThread();
        int sampleRate = mAudioFormat.getSampleRate();
        int channelCount = mAudioFormat.getChannelCount();
        while (mCaptureThread == current) {
            short[] buffer = new short[readSize];
            int read = record.read(buffer, 0, readSize);
            if (mCaptureThread != current) {
                // Stopped while reading: whatever the read returned is dropped.
                break;
            }
            if (read < 0) {
                log4j.error("audio read failed: " + read);
                reportError(CaptureError.READ_FAILED);
                break;
            }
            if (read > 0) {
                AudioFrameData frame = new AudioFrameData(buffer, read, sampleRate, channelCount);
                for (OnAudioCaptureListener listener : mListeners) {
                    listener.onAudioFrameAvailable(frame);
                }
            }
        }
    }

    private void reportError(CaptureError error) {
        for (OnAudioCaptureListener listener : mListeners) {
            listener.onAudioError(error);
        }
    }
}
