package com.jalvono.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Shows toasts with the application context, always on the main thread. init must be called
 * before any show method.
 */
public class ToastUtil {
    /** Re-show a long toast this often (ms), before its 3.5 s display ends. */
    private static final int REPEAT_INTERVAL = 3000;

    private static final ToastUtil sInstance = new ToastUtil();

    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ToastUtil getInstance() {
        return sInstance;
    }

    private ToastUtil() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void showShortToast(int resId) {
        show(mContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public void showLongToast(int resId) {
        show(mContext.getString(resId), Toast.LENGTH_LONG);
    }

    public void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * Keeps the toast up for about the given time (ms): a long toast is shown again every
     * REPEAT_INTERVAL ms until the time has passed, then cancelled.
     */
    public void showLongToast(final String text, final int duration) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
                final long endTime = SystemClock.uptimeMillis() + duration;
                toast.show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long remaining = endTime - SystemClock.uptimeMillis();
                        if (remaining > 0) {
                            toast.show();
                            mHandler.postDelayed(this, Math.min(REPEAT_INTERVAL, remaining));
                        } else {
                            toast.cancel();
                        }
                    }
                }, Math.min(REPEAT_INTERVAL, Math.max(duration, 0)));
            }
        });
    }

    private void show(final String text, final int length) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, length).show();
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
