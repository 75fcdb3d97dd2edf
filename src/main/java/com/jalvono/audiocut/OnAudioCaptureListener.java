package com.jalvono.audiocut;

/**
 * Receives what MediaAudioCapture reads. Both methods are called on the capture thread.
 */
public interface OnAudioCaptureListener {
    void onAudioFrameAvailable(AudioFrameData audioFrameData);

    void onAudioError(CaptureError captureError);
}
