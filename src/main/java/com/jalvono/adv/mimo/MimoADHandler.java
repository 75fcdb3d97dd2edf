/*
 * Adapts the Mimo SDK to the ADHandler interface used by the external ad manager. init registers
 * the app id with MimoSdk and turns its debug and staging modes off. For an interstitial, an SDK
 * InterstitialAd is wrapped in a MimoInterstitialAD, given a load listener, attached to a new
 * InterstitialADShower and then loaded, and the shower is returned while the load is still
 * running. Splash ads are loaded and shown into the caller's container in one SDK call, with the
 * SDK's callbacks relayed to the SplashADListener.
 */
package com.jalvono.adv.mimo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvono.adv.external.ADHandler;
import com.jalvono.adv.external.EmbeddedADListener;
import com.jalvono.adv.external.ExternalADManager;
import com.jalvono.adv.external.InterstitialADListener;
import com.jalvono.adv.external.InterstitialADShower;
import com.jalvono.adv.external.RewardedADListener;
import com.jalvono.adv.external.RewardedADShower;
import com.jalvono.adv.external.SplashADListener;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.SplashAd;

public class MimoADHandler implements ADHandler {

    /**
     * Every request from this handler uses these fixed ids, so the position arguments callers pass
     * to the load methods are not consulted.
     */
    private static final String APP_ID = "YOUR_MIMO_APP_ID";
    private static final String SPLASH_ID = "YOUR_MIMO_SPLASH_ID";
    private static final String INTERSTITIAL_ID = "YOUR_MIMO_INTERSTITIAL_ID";

    @Override
    public void init(Context context) {
        MimoSdk.init(context, APP_ID);
        MimoSdk.setDebugOn(false);
        MimoSdk.setStagingOn(false);
    }

    /**
     * Returns the shower at once; the caller learns whether the load worked only through the
     * listener and the shower's callbacks.
     */
    @Override
    public InterstitialADShower loadInterstitialAD(final Activity activity, ExternalADManager.PositionInterstitial position, final InterstitialADListener listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        final InterstitialADShower shower = new InterstitialADShower(activity);
        MimoInterstitialAD mimoInterstitialAD = new MimoInterstitialAD(interstitialAd, activity, INTERSTITIAL_ID);
        // The listener must be set before load() below, because MimoInterstitialAD.load hands its
        // stored listener to the SDK at that moment; a listener set later would never reach the
        // SDK.
        mimoInterstitialAD.setInterstitialAdLoadListener(new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                // A successful load is passed on only if the manager still wants ads when it
                // arrives; otherwise the shower is destroyed and the caller's listener is never
                // told the ad loaded.
                if (ExternalADManager.getInstance().needShowAD()) {
                    shower.onADLoaded();
                    if (listener != null) listener.onADLoaded();
                } else {
                    shower.destroy();
                }
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                // The handler name is prefixed to the SDK message so the failure text says which
                // handler produced it.
                if (listener != null) listener.onADLoadFailed(code, getHandlerName() + message);
            }
        });
        // The wrapper is attached before load() starts, so the shower already holds the ad when a
        // load callback arrives.
        shower.setInterstitialAD(mimoInterstitialAD);
        mimoInterstitialAD.load();
        return shower;
    }

    @Override
    public void destroyInterstitialAD(InterstitialADShower shower) {
        shower.destroy();
    }

    @Override
    public RewardedADShower loadRewardedAD(Activity activity, ExternalADManager.PositionRewarded position, RewardedADListener listener) {
        return null;
    }

    @Override
    public void destroyRewardedAD(RewardedADShower shower) {

    }

    /**
     * Loads and shows in a single SDK call. skip, posId and fetchDelay are unused, and null is
     * returned, so callers get no shower for splash ads here. The listener is called without a
     * null check, so it must not be null.
     */
    @Override
    public InterstitialADShower loadSplashAD(Activity activity, ViewGroup container, TextView skip, String posId, int fetchDelay, final SplashADListener listener) {
        new SplashAd(activity).loadAndShow(container,
                SPLASH_ID, new SplashAd.SplashAdListener() {
                    @Override
                    public void onAdShow() {
                        listener.onADPresent();
                    }

                    @Override
                    public void onAdClick() {
                        listener.onADClicked();
                    }

                    @Override
                    public void onAdDismissed() {
                        listener.onADDismissed();
                    }

                    @Override
                    public void onAdLoadFailed(int code, String message) {
                        listener.onNoAD(code, getHandlerName() + message);
                    }

                    // The SDK's loaded event is reported as exposure, while onAdShow reports
                    // presentation; a render failure is passed to no one.
                    @Override
                    public void onAdLoaded() {
                        listener.onADExposure();
                    }

                    @Override
                    public void onAdRenderFailed() {

                    }
                });
        return null;
    }

    @Override
    public void loadBannerAD(Activity activity, ExternalADManager.PositionBanner position, final EmbeddedADListener listener, ViewGroup viewGroup) {

    }

    @Override
    public void destroyBannerAD(ViewGroup container) {

    }

    @Override
    public void loadNativeAD(Activity activity, ExternalADManager.PositionNative position, final EmbeddedADListener listener, final ViewGroup container) {

    }

    @Override
    public void destroyNativeAD(ViewGroup container) {

    }

    /**
     * Runtime permissions exist from Android 6.0 (API 23, VERSION_CODES.M) on, so a check is asked
     * for only on those devices.
     */
    @Override
    public boolean needCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
