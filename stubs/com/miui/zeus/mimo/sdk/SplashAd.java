// Stands in for the Mimo ad SDK's splash (com.miui.zeus.mimo.sdk.SplashAd), putting a placeholder text into the container.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.standin.ads.PlaceholderAd;

public class SplashAd {

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoadFailed(int code, String message);

        void onAdLoaded();

        void onAdRenderFailed();
    }

    public SplashAd(Context context) {
    }

    /**
     * Answers onAdLoaded, adds the placeholder into the container and answers onAdShow, on the
     * main thread. The placeholder stays until the caller removes it.
     */
    public void loadAndShow(ViewGroup container, String positionId, final SplashAdListener listener) {
        PlaceholderAd.showSplash(container, new PlaceholderAd.SplashCallback() {
            @Override
            public void onLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onShown() {
                listener.onAdShow();
            }

            @Override
            public void onClicked() {
                listener.onAdClick();
            }
        });
    }
}
