/*
 * Outcome codes for a network request, where Ok means success.
 */
package com.jalvono.odocut.http;

public enum NetRequestError
{
    Ok,
    Unknown,
    ServerNetworkFailed,
    ClientNetworkFailed,
    InvalidParam,
    ServerClosed
}
