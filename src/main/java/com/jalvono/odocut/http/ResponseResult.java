/*
 * Holds one reply: a code, an optional message and the result text, which NetRequestUtil fills
 * from the JSON envelope or the raw body.
 */
package com.jalvono.odocut.http;

public class ResponseResult {

    public final int mCode;
    public final String mMsg;
    public final String mJsonResult;

    public ResponseResult(int code) {
        this(code, null);
    }

    public ResponseResult(int code, String message) {
        this(code, message, null);
    }

    public ResponseResult(int code , String message, String result) {
        mCode = code;
        mMsg = message;
        mJsonResult = result;
    }
}
