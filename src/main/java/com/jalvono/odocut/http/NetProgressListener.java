/*
 * Callback reporting bytes done out of total bytes for a transfer.
 */
package com.jalvono.odocut.http;

public interface NetProgressListener
{
    public void onProgress(long doneBytes, long totalBytes);
}
