/*
 * Connects the app's ADHandler calls to the AdView SDK. For an interstitial, one SDK object is
 * wrapped, attached to a new shower and loaded, and each SDK event goes first to the caller's
 * listener and then to the shower, which is returned. A splash is loaded and shown straight into
 * the given container, and its events reach only the listener. The app ID is passed to the SDK in
 * init, and the load methods do not call init themselves.
 */
package com.jalvono.adv.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adview.sdk.AdViewInterstitial;
import com.adview.sdk.AdViewSdk;
import com.adview.sdk.AdViewSplash;
import com.jalvono.adv.external.ADHandler;
import com.jalvono.adv.external.EmbeddedADListener;
import com.jalvono.adv.external.ExternalADManager;
import com.jalvono.adv.external.InterstitialADListener;
import com.jalvono.adv.external.InterstitialADShower;
import com.jalvono.adv.external.RewardedADListener;
import com.jalvono.adv.external.RewardedADShower;
import com.jalvono.adv.external.SplashADListener;

/**
 * Adapter from ADHandler to the AdView SDK. Only interstitial and splash ads are produced; the
 * other ad kinds return null or do nothing.
 */
public class AdViewADHandler implements ADHandler {

    /**
     * Ad IDs sent to the SDK: APP_ID once in init, the other two on each load of their ad kind.
     */
    private static final String APP_ID = "YOUR_ADVIEW_APP_ID";
    private static final String SPLASH_ID = "YOUR_ADVIEW_SPLASH_ID";
    private static final String INTERSTITIAL_ID = "YOUR_ADVIEW_INTERSTITIAL_ID";

    @Override
    public void init(Context context) {
        AdViewSdk.init(context, APP_ID);
    }

    @Override
    public InterstitialADShower loadInterstitialAD(final Activity activity, ExternalADManager.PositionInterstitial position, final InterstitialADListener listener) {
        final InterstitialADShower shower = new InterstitialADShower(activity);
        AdViewInterstitial interstitialAd = new AdViewInterstitial(activity, INTERSTITIAL_ID);
        // The caller's listener may be null and is checked on every event, but the shower is
        // always notified.
        interstitialAd.setListener(new AdViewInterstitial.InterstitialListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null)
                    listener.onADLoaded();
                shower.onADLoaded();
            }

            @Override
            public void onAdShown() {
                if (listener != null)
                    listener.onADOpened();
                shower.onADOpened();
            }

            @Override
            public void onAdClicked() {
                if (listener != null)
                    listener.onADClicked();
                shower.onADClicked();
            }

            @Override
            public void onAdDismissed() {
                if (listener != null)
                    listener.onADClosed();
                shower.onADClosed();
            }

            @Override
            public void onAdFailed(int code, String message) {
                // getHandlerName() is joined to the message with no separator, and only in the
                // listener's copy; the shower gets the SDK message unchanged.
                if (listener != null)
                    listener.onADLoadFailed(code, getHandlerName() + message);
                shower.onADLoadFailed(code, message);
            }
        });
        // The SDK object is used only through this wrapper from here on, and the shower holds that
        // wrapper.
        AdViewInterstitialAD adViewInterstitialAD = new AdViewInterstitialAD(interstitialAd);
        // The ad is attached before load() starts, so the shower already holds it when a load
        // callback arrives.
        shower.setInterstitialAD(adViewInterstitialAD);
        adViewInterstitialAD.load();
        return shower;
    }

    @Override
    public void destroyInterstitialAD(InterstitialADShower shower) {
        // A null shower throws NullPointerException here, because the shower is used without a
        // check.
        shower.destroy();
    }

    @Override
    public RewardedADShower loadRewardedAD(Activity activity, ExternalADManager.PositionRewarded position, RewardedADListener listener) {
        return null;
    }

    @Override
    public void destroyRewardedAD(RewardedADShower shower) {

    }

    @Override
    public InterstitialADShower loadSplashAD(Activity activity, ViewGroup container, TextView skip, String posId, int fetchDelay, final SplashADListener listener) {
        // Loads and shows into the container using SPLASH_ID. The skip, posId and fetchDelay
        // arguments are not used, results reach the caller only through the listener, and null
        // is returned.
        AdViewSplash.loadAndShow(container, SPLASH_ID, new AdViewSplash.SplashListener() {
            // Splash events map to other names than interstitial ones: loaded becomes onADExposure
            // and shown becomes onADPresent.
            @Override
            public void onAdLoaded() {
                if (listener != null)
                    listener.onADExposure();
            }

            @Override
            public void onAdShown() {
                if (listener != null)
                    listener.onADPresent();
            }

            @Override
            public void onAdClicked() {
                if (listener != null)
                    listener.onADClicked();
            }

            @Override
            public void onAdFailed(int code, String message) {
                // The code and the prefixed message go to onNoAD, so a failed splash is reported
                // the same way as having no ad.
                if (listener != null)
                    listener.onNoAD(code, getHandlerName() + message);
            }
        });
        // A caller that expects a shower from this method has to handle null.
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

    @Override
    public boolean needCheckPermission() {
        // Returns true on Android 6.0 (API 23) and up, where dangerous permissions are granted at
        // run time rather than at install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
