/*
 * Package-private base for network tasks that take no parameters or progress and yield a
 * NetRequestResult.
 */
package com.jalvono.odocut.http;

abstract class NetRequestTask extends AdaptiveAsyncTask<Void, Void, NetRequestResult>
{
}
