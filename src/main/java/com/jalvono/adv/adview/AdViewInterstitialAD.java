/*
 * Forwards each InterstitialAD call (load, show, close, destroy) straight to the wrapped
 * AdViewInterstitial, whose events reach the shower through the listener AdViewADHandler set
 * before wrapping it.
 */
package com.jalvono.adv.adview;

import com.adview.sdk.AdViewInterstitial;
import com.jalvono.adv.external.InterstitialAD;

/**
 * Wraps a configured AdViewInterstitial so the shower can drive it.
 */
public class AdViewInterstitialAD implements InterstitialAD {

    /**
     * Set once in the constructor and never checked, so a null argument fails at the first call.
     */
    private AdViewInterstitial mInterstitialAd;

    public AdViewInterstitialAD(AdViewInterstitial interstitialAd) {
        this.mInterstitialAd = interstitialAd;
    }

    @Override
    public void load() {
        mInterstitialAd.load();
    }

    @Override
    public void show() {
        mInterstitialAd.show();
    }

    @Override
    public void close() {
        mInterstitialAd.close();
    }

    @Override
    public void destroy() {
        mInterstitialAd.destroy();
    }
}
