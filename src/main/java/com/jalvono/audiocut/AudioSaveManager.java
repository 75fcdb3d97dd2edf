/*
 * Records a WAV by reserving a 44-byte header, appending little-endian samples while counting
 * their bytes in mDataSize, and going back to write the real header once the size is known. start,
 * onAudioFrameAvailable and the locked part of stop all synchronize on the instance, so frames
 * from the capture thread never interleave with opening or closing, and a null mFile marks the
 * idle state. The header takes the rate and channel count of the last frame received, or the
 * capture defaults if none arrived.
 */
package com.jalvono.audiocut;

import android.os.Environment;

import org.apache.log4j.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the captured frames to a 16-bit PCM WAV file in sSaveDirect. start() opens the file,
 * frames are appended as they arrive, and stop() completes the header and reports the file name.
 * Frames that arrive before start() or after stop() are ignored.
 */
public class AudioSaveManager implements OnAudioCaptureListener {
    /**
     * Public and mutable: start, rename and delete resolve against its value at call time, so
     * changing it moves later files.
     */
    public static String sSaveDirect = Environment.getExternalStorageDirectory().getAbsolutePath() + "/odocut/";
    private static final Logger log4j = Logger.getLogger(AudioSaveManager.class);
    /**
     * 12-byte RIFF chunk header, 24-byte fmt chunk and 8-byte data chunk header.
     */
    private static final int WAV_HEADER_SIZE = 44;
    private RandomAccessFile mFile;
    private String mFileName;
    /**
     * Bytes of sample data written since start, two per sample, counted only after a successful
     * write.
     */
    private long mDataSize;
    private int mSampleRate = MediaAudioCapture.DEFAULT_SAMPLE_RATE;
    private int mChannelCount = MediaAudioCapture.DEFAULT_CHANNEL_COUNT;
    private OnFileSave mOnFileSave;

    public void setOnFileSave(OnFileSave onFileSave) {
        mOnFileSave = onFileSave;
    }

    /**
     * Opens a new file named by the current date and time, with room for the header.
     */
    public synchronized void start() throws IOException {
        File dir = new File(sSaveDirect);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + sSaveDirect);
        }
        mFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".wav";
        RandomAccessFile file = new RandomAccessFile(new File(dir, mFileName), "rw");
        // Empties a file left by an earlier recording in the same second, since the name has
        // one-second resolution.
        file.setLength(0);
        // Zero placeholder so samples start at offset 44; stop overwrites it with the real header.
        file.write(new byte[WAV_HEADER_SIZE]);
        mFile = file;
        mDataSize = 0;
        log4j.debug("recording to " + mFileName);
    }

    /**
     * Completes the header and closes the file, then reports its name. A second call does nothing.
     */
    public void stop() {
        String name;
        synchronized (this) {
            if (mFile == null) {
                return;
            }
            try {
                // The header is written even if some frame writes failed, and then describes only
                // the bytes that were written.
                mFile.seek(0);
                mFile.write(wavHeader());
            } catch (IOException e) {
                log4j.error("write wav header failed: " + e.getMessage());
            } finally {
                try {
                    mFile.close();
                } catch (IOException e) {
                    log4j.error("close " + mFileName + " failed: " + e.getMessage());
                }
                // Cleared even when closing fails, so a later stop returns early and new frames
                // are ignored.
                mFile = null;
            }
            name = mFileName;
        }
        log4j.debug("saved " + name);
        // Runs outside the lock, so the callback does not hold up onAudioFrameAvailable on the
        // capture thread.
        if (mOnFileSave != null) {
            mOnFileSave.onSave(name);
        }
    }

    @Override
    public synchronized void onAudioFrameAvailable(AudioFrameData audioFrameData) {
        if (mFile == null) {
            return;
        }
        // Taken from every frame, so the header reflects the last frame's format.
        mSampleRate = audioFrameData.getSampleRate();
        mChannelCount = audioFrameData.getChannelCount();
        int length = audioFrameData.getLength();
        // Two bytes per sample, little-endian as WAV requires: 1024 samples become 2048 bytes.
        ByteBuffer bytes = ByteBuffer.allocate(length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Copies only the first length samples; the rest of the buffer is not written.
        bytes.asShortBuffer().put(audioFrameData.getData(), 0, length);
        try {
            mFile.write(bytes.array());
            mDataSize += bytes.capacity();
        } catch (IOException e) {
            log4j.error("write " + mFileName + " failed: " + e.getMessage());
        }
    }

    @Override
    public void onAudioError(CaptureError captureError) {
    }

    /**
     * Both names are resolved in sSaveDirect; a failure is only logged, not reported to the
     * caller.
     */
    public static void rename(String name, String newName) {
        File file = new File(sSaveDirect, name);
        if (!file.renameTo(new File(sSaveDirect, newName))) {
            log4j.error("rename " + name + " to " + newName + " failed");
        }
    }

    public static void delete(String name) {
        if (!new File(sSaveDirect, name).delete()) {
            log4j.error("delete " + name + " failed");
        }
    }

    private byte[] wavHeader() {
        // Bytes per sample frame: 2 per channel, e.g. 4 for stereo.
        int blockAlign = mChannelCount * 2;
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'});
        // RIFF size is the file size minus 8: 36 header bytes plus the data, e.g. 36 + 88200 =
        // 88236 for one second of 44100 Hz mono.
        header.putInt((int) (36 + mDataSize));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        // fmt chunk length 16, followed by format 1, plain PCM.
        header.putInt(16);
        header.putShort((short) 1);
        header.putShort((short) mChannelCount);
        header.putInt(mSampleRate);
        // Byte rate: 44100 Hz mono gives 44100 * 2 = 88200.
        header.putInt(mSampleRate * blockAlign);
        header.putShort((short) blockAlign);
        header.putShort((short) 16);
        header.put(new byte[]{'d', 'a', 't', 'a'});
        header.putInt((int) mDataSize);
        return header.array();
    }

    public interface OnFileSave {
        void onSave(String name);
    }
}
