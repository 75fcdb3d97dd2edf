/*
 * Holds a network outcome code and the server response in public final fields that are set once in
 * the constructor.
 */
package com.jalvono.odocut.http;

public class NetRequestResult
{
    public final NetRequestError mNetErrorCode;
    public final ResponseResult mServerResponse;

    public NetRequestResult(NetRequestError err, ResponseResult result)
    {
        mNetErrorCode = err;
        mServerResponse = result;
    }
}
