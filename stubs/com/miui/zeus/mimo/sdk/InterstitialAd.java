// Stands in for the Mimo ad SDK's interstitial (com.miui.zeus.mimo.sdk.InterstitialAd), showing a placeholder dialog.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import com.standin.ads.PlaceholderAd;

public class InterstitialAd {

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();
    }

    private final PlaceholderAd mAd;
    private InterstitialAdLoadListener mLoadListener;
    private InterstitialAdInteractionListener mInteractionListener;

    public InterstitialAd(Activity activity) {
        mAd = new PlaceholderAd(activity, new PlaceholderAd.Callback() {
            @Override
            public void onLoaded() {
                if (mLoadListener != null)
                    mLoadListener.onAdLoadSuccess();
            }

            @Override
            public void onShown() {
                if (mInteractionListener != null)
                    mInteractionListener.onAdShow();
            }

            @Override
            public void onClicked() {
                if (mInteractionListener != null)
                    mInteractionListener.onAdClick();
            }

            @Override
            public void onDismissed() {
                if (mInteractionListener != null)
                    mInteractionListener.onAdClosed();
            }
        });
    }

    /**
     * Answers onAdLoadSuccess on the main thread.
     */
    public void loadAd(String positionId, InterstitialAdLoadListener listener) {
        mLoadListener = listener;
        // positionId is ignored and loading always succeeds, so onAdLoadFailed is never called,
        // unlike the Mimo SDK, which reports failed loads through it.
        mAd.load();
    }

    public void show(InterstitialAdInteractionListener listener) {
        mInteractionListener = listener;
        mAd.show();
    }

    public void destroy() {
        mAd.destroy();
    }
}
