// Shared part of the ad SDK stand-ins in stubs/ (Mimo, Youdao, AdView): a placeholder ad instead of an ad network.
package com.standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One placeholder interstitial: load() answers success on the main thread, show() opens a Dialog
 * with one TextView on the activity. Events go to the Callback, which each stand-in maps onto its
 * own SDK listener.
 */
public class PlaceholderAd {

    public static final String TEXT = "Stand-in ad (no ad network)";

    public interface Callback {
        void onLoaded();

        void onShown();

        void onClicked();

        void onDismissed();
    }

    public interface SplashCallback {
        void onLoaded();

        void onShown();

        void onClicked();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final Callback mCallback;
    private boolean mLoaded;
    private Dialog mDialog;

    public PlaceholderAd(Activity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mCallback.onLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Shows the loaded ad once; without a finished load nothing happens. Closing the dialog (back,
     * close() or destroy()) reports onDismissed.
     */
    public void show() {
        if (!mLoaded || mDialog != null)
            return;
        mLoaded = false;
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(createLabel(mActivity, new Runnable() {
            @Override
            public void run() {
                mCallback.onClicked();
            }
        }));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mDialog == dialog)
                    mDialog = null;
                mCallback.onDismissed();
            }
        });
        mDialog = dialog;
        dialog.show();
        mCallback.onShown();
    }

    public void close() {
        if (mDialog != null) {
            Dialog dialog = mDialog;
            mDialog = null;
            dialog.dismiss();
        }
    }

    /**
     * Drops a pending load answer and the shown dialog. The object can be loaded again afterwards.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mLoaded = false;
        close();
    }

    /**
     * Splash: answers loaded on the main thread, then adds the placeholder text into the container
     * and answers shown.
     */
    public static void showSplash(final ViewGroup container, final SplashCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded();
                container.addView(createLabel(container.getContext(), new Runnable() {
                    @Override
                    public void run() {
                        callback.onClicked();
                    }
                }));
                callback.onShown();
            }
        });
    }

    private static TextView createLabel(Context context, final Runnable onClick) {
        TextView label = new TextView(context);
        label.setText(TEXT);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return label;
    }
}
