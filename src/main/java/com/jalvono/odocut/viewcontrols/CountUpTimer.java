/*
 * Abstract repeating timer that counts up from a starting total in fixed steps. start posts a
 * message. Each handled message reports the running total to onTick, adds one interval, and posts
 * the next message timed so ticks stay on the interval grid. cancel sets a flag and removes the
 * pending message. A message still handled after that calls onFinish instead of ticking.
 */
package com.jalvono.odocut.viewcontrols;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountUpTimer {

    private static final int MSG = 1;

    /**
     * Total reported to the next onTick; it grows by one interval per tick, plus one per skipped
     * slot.
     */
    private long mTickedTotalTimeMillis = 0;

    private boolean mCancelled = false;

    /**
     * The no-argument Handler binds to the looper of the creating thread, so the timer must be
     * built on a thread with a looper, such as the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountUpTimer.this) {
                if (mCancelled) {
                    onFinish();
                    return;
                }

                // Time spent inside onTick is subtracted from the delay: a 200 ms tick on a 1000
                // ms interval schedules the next one 800 ms later.
                final long start = SystemClock.elapsedRealtime();
                onTick(mTickedTotalTimeMillis);

                long delay;
                final long elapsed = SystemClock.elapsedRealtime() - start;
                delay = mCountUpInterval - elapsed;
                mTickedTotalTimeMillis += mCountUpInterval;
                // An overrun skips to the next slot: a 2300 ms tick on a 1000 ms interval gives
                // −1300, raised to 700, and each skipped slot counts in the total.
                while (delay < 0) {
                    delay += mCountUpInterval;
                    mTickedTotalTimeMillis += mCountUpInterval;
                }
                sendMessageDelayed(obtainMessage(MSG), delay);
            }
        }
    };
    private final long mCountUpInterval;

    public CountUpTimer(long totalTimeMillis, long countUpInterval) {
        mCountUpInterval = countUpInterval;
        // Adds the starting offset to the zero default, so the first tick reports exactly
        // totalTimeMillis.
        mTickedTotalTimeMillis += totalTimeMillis;
    }

    public abstract void onFinish();

    public abstract void onTick(long totalTimeMillis);

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start does not reset the total, so starting again after cancel continues from the count
     * reached.
     */
    public final synchronized CountUpTimer start() {
        mCancelled = false;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }
}
