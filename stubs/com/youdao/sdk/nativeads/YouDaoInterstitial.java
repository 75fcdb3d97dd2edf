// Stands in for the Youdao ad SDK's interstitial and splash (com.youdao.sdk.nativeads.YouDaoInterstitial), showing a placeholder dialog.
package com.youdao.sdk.nativeads;

import android.app.Activity;

import com.standin.ads.PlaceholderAd;

public class YouDaoInterstitial {

    private final PlaceholderAd mAd;
    private InterstitialAdListener mListener;
    private boolean mSplash;

    public YouDaoInterstitial(Activity activity, String adUnitId) {
        mAd = new PlaceholderAd(activity, new PlaceholderAd.Callback() {
            @Override
            public void onLoaded() {
                mListener.onInterstitialLoaded(YouDaoInterstitial.this);
                // A splash shows itself as soon as it is loaded.
                if (mSplash)
                    mAd.show();
            }

            @Override
            public void onShown() {
                mListener.onInterstitialShown(YouDaoInterstitial.this);
            }

            @Override
            public void onClicked() {
                mListener.onInterstitialClicked(YouDaoInterstitial.this);
            }

            @Override
            public void onDismissed() {
                mListener.onInterstitialDismissed(YouDaoInterstitial.this);
            }
        });
    }

    public void setmInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void setSplash(boolean splash) {
        mSplash = splash;
    }

    // The placeholder has no buttons or size of its own: the dialog closes with back or close().
    public void setShowCloseButton(boolean show) {
    }

    public void setShowSkipButton(boolean show) {
    }

    public void setclosePosition(ClosePosition position) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    /**
     * Answers onInterstitialLoaded on the main thread; isReady() is true from then until shown.
     */
    public void load(RequestParameters requestParameters) {
        mAd.load();
    }

    public boolean isReady() {
        return mAd.isLoaded();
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
