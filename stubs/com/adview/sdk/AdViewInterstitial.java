// Stands in for the AdView ad network's interstitial, showing a placeholder dialog.
package com.adview.sdk;

import android.app.Activity;

import com.standin.ads.PlaceholderAd;

public class AdViewInterstitial {

    public interface InterstitialListener {
        void onAdLoaded();

        void onAdShown();

        void onAdClicked();

        void onAdDismissed();

        void onAdFailed(int code, String message);
    }

    private final PlaceholderAd mAd;
    private InterstitialListener mListener;

    public AdViewInterstitial(Activity activity, String positionId) {
        // positionId is ignored and onAdFailed is never called, unlike the AdView SDK, which loads
        // for that position and reports failures there.
        mAd = new PlaceholderAd(activity, new PlaceholderAd.Callback() {
            @Override
            public void onLoaded() {
                mListener.onAdLoaded();
            }

            @Override
            public void onShown() {
                mListener.onAdShown();
            }

            @Override
            public void onClicked() {
                mListener.onAdClicked();
            }

            @Override
            public void onDismissed() {
                mListener.onAdDismissed();
            }
        });
    }

    public void setListener(InterstitialListener listener) {
        mListener = listener;
    }

    /**
     * Answers onAdLoaded on the main thread.
     */
    public void load() {
        mAd.load();
    }

    public void show() {
        mAd.show();
    }

    public void close() {
        mAd.close();
    }

    public void destroy() {
        mAd.destroy();
    }
}
