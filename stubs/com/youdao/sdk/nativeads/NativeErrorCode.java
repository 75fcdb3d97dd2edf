// Stands in for the Youdao ad SDK's load error (com.youdao.sdk.nativeads.NativeErrorCode); the stand-in never fails a load.
package com.youdao.sdk.nativeads;

public final class NativeErrorCode {

    private final int mCode;
    private final String mMessage;

    NativeErrorCode(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
