/*
 * Wraps a Mimo SDK InterstitialAd behind the InterstitialAD interface driven by
 * InterstitialADShower. The load listener is held here and handed to the SDK on each load(), so
 * setInterstitialAdLoadListener must be called before load(). show and destroy forward straight to
 * the SDK object.
 */
package com.jalvono.adv.mimo;

import android.app.Activity;

import com.jalvono.adv.external.InterstitialAD;
import com.miui.zeus.mimo.sdk.InterstitialAd;

public class MimoInterstitialAD implements InterstitialAD {

    private InterstitialAd.InterstitialAdLoadListener mListener;
    private InterstitialAd mInterstitialAd;
    private Activity mActivity;
    private String mPositionId;

    public MimoInterstitialAD(InterstitialAd interstitialAd, Activity activity, String positionId) {
        this.mInterstitialAd = interstitialAd;
        this.mActivity = activity;
        this.mPositionId = positionId;
    }

    @Override
    public void load() {
        mInterstitialAd.loadAd(mPositionId, mListener);
    }

    @Override
    public void show() {
        // Passes null as the show listener, so the SDK's show, click and close events are not
        // relayed.
        mInterstitialAd.show(null);
    }

    @Override
    public void close() {

    }

    @Override
    public void destroy() {
        mInterstitialAd.destroy();
    }

    public void setInterstitialAdLoadListener(InterstitialAd.InterstitialAdLoadListener listener) {
        this.mListener = listener;
    }
}
