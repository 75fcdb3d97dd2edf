/*
 * Callback receiving the finished result of a network request.
 */
package com.jalvono.odocut.http;

public interface NetRequestListener
{
    public void onNetRequestResult(NetRequestResult result);
}
