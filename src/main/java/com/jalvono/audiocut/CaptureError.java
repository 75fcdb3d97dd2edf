/*
 * Each failure carries a numeric code and a readable message; MediaAudioCapture sends INIT_FAILED
 * when recorder setup fails and READ_FAILED when a read returns an error.
 */
package com.jalvono.audiocut;

/**
 * The failures MediaAudioCapture reports through OnAudioCaptureListener.onAudioError.
 */
public enum CaptureError {
    INIT_FAILED(1, "audio recorder could not be created or started"),
    READ_FAILED(2, "audio read failed");

    private final int mCode;
    private final String mMessage;

    CaptureError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
