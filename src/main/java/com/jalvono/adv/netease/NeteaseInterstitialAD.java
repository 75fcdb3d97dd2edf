/*
 * Wraps a YouDaoInterstitial behind the InterstitialAD interface, forwarding load, close and
 * destroy to the SDK object. Its listener is set on the SDK object by the handler before the
 * object is wrapped.
 */
package com.jalvono.adv.netease;

import com.jalvono.adv.external.InterstitialAD;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YouDaoInterstitial;

public class NeteaseInterstitialAD implements InterstitialAD {

    private YouDaoInterstitial mInterstitialAd;

    public NeteaseInterstitialAD(YouDaoInterstitial interstitialAd) {
        this.mInterstitialAd = interstitialAd;
    }

    @Override
    public void load() {
        final RequestParameters requestParameters = new RequestParameters.Builder().location(null).build();
        mInterstitialAd.load(requestParameters);
    }

    @Override
    public void show() {

        // Does nothing until the SDK reports the ad ready, so a call before loading finishes or
        // after a failed load has no effect.
        if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        }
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
