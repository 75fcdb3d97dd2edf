// Stands in for the AdView ad network's splash, putting a placeholder text into the container.
package com.adview.sdk;

import android.view.ViewGroup;

import com.standin.ads.PlaceholderAd;

public class AdViewSplash {

    public interface SplashListener {
        void onAdLoaded();

        void onAdShown();

        void onAdClicked();

        void onAdFailed(int code, String message);
    }

    /**
     * Answers onAdLoaded, adds the placeholder into the container and answers onAdShown, on the
     * main thread.
     */
    public static void loadAndShow(ViewGroup container, String positionId, final SplashListener listener) {
        PlaceholderAd.showSplash(container, new PlaceholderAd.SplashCallback() {
            @Override
            public void onLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onShown() {
                listener.onAdShown();
            }

            @Override
            public void onClicked() {
                listener.onAdClicked();
            }
        });
    }
}
