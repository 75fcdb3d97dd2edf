/*
 * Adapts the Youdao SDK's YouDaoInterstitial to the ADHandler interface, using it for
 * interstitials and, in splash mode, for splash ads. init starts YoudaoSDK with the application
 * context from BaseApplication. For an interstitial, each SDK callback goes first to the optional
 * caller listener and then to a new InterstitialADShower, which holds a NeteaseInterstitialAD
 * wrapper and is returned while the load is still running. Splash ads are configured, given a
 * listener that relays events to the SplashADListener, and loaded; no shower is returned for them.
 */
package com.jalvono.adv.netease;

import android.app.Activity;
import android.content.Context;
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
import com.jalvono.common.BaseApplication;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.ClosePosition;
import com.youdao.sdk.nativeads.InterstitialAdListener;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YouDaoInterstitial;

public class NetEaseADHandler implements ADHandler {

    private static final String SPLASH_ID = "YOUR_YOUDAO_SPLASH_ID";
    private static final String INTERSTITIAL_ID = "YOUR_YOUDAO_INTERSTITIAL_ID";

    @Override
    public void init(Context context) {
        // The context argument is ignored; the SDK is always started with the application's
        // context instead.
        YoudaoSDK.init(BaseApplication.getInstance().getApplicationContext());
    }

    /**
     * The SDK listener is installed before NeteaseInterstitialAD.load() starts the request, so
     * every callback from that request reaches the caller and the shower.
     */
    @Override
    public InterstitialADShower loadInterstitialAD(final Activity activity, ExternalADManager.PositionInterstitial position, final InterstitialADListener listener) {
        final InterstitialADShower shower = new InterstitialADShower(activity);
        YouDaoInterstitial interstitialAd = new YouDaoInterstitial(activity, INTERSTITIAL_ID);
        interstitialAd.setShowCloseButton(true);//设置是否显示关闭按钮
        interstitialAd.setclosePosition(ClosePosition.TOP_RIGHT);//设置关闭按钮位置
        // Requests a 720 by 1080 creative, a 2:3 portrait ratio.
        interstitialAd.setWidth(720);
        interstitialAd.setHeight(1080);
        // Each callback notifies the caller's listener first, if one was given, then the shower.
        // The listener's failure message has the handler name prefixed, while the shower gets the
        // bare error text.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(YouDaoInterstitial youDaoInterstitial) {
                if (listener != null)
                    listener.onADLoaded();
                shower.onADLoaded();
            }

            @Override
            public void onInterstitialFailed(YouDaoInterstitial youDaoInterstitial, NativeErrorCode nativeErrorCode) {
                if (listener != null)
                    listener.onADLoadFailed(nativeErrorCode.getCode(), getHandlerName() + nativeErrorCode.toString());
                shower.onADLoadFailed(nativeErrorCode.getCode(), nativeErrorCode.toString());
            }

            @Override
            public void onInterstitialShown(YouDaoInterstitial youDaoInterstitial) {
                if (listener != null)
                    listener.onADOpened();
                shower.onADOpened();
            }

            @Override
            public void onInterstitialClicked(YouDaoInterstitial youDaoInterstitial) {
                if (listener != null)
                    listener.onADClicked();
                shower.onADClicked();
            }

            // Confirm-dialog clicks and back presses are passed to neither the listener nor the
            // shower.
            @Override
            public void onConfirmDialogClicked(YouDaoInterstitial youDaoInterstitial) {

            }

            @Override
            public void onInterstitialBackPressed(YouDaoInterstitial youDaoInterstitial) {

            }

            @Override
            public void onInterstitialDismissed(YouDaoInterstitial youDaoInterstitial) {
                if (listener != null)
                    listener.onADClosed();
                shower.onADClosed();
            }
        };
        interstitialAd.setmInterstitialAdListener(interstitialAdListener);
        NeteaseInterstitialAD neteaseInterstitialAD = new NeteaseInterstitialAD(interstitialAd);
        neteaseInterstitialAD.load();
        shower.setInterstitialAD(neteaseInterstitialAD);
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
     * Uses YouDaoInterstitial in splash mode. container, posId, fetchDelay and the skip view are
     * unused: nothing is added to the caller's container here, and the SDK's own skip button is
     * enabled instead of the passed TextView.
     */
    @Override
    public InterstitialADShower loadSplashAD(Activity activity, ViewGroup container, TextView skip, String posId, int fetchDelay, final SplashADListener listener) {
        YouDaoInterstitial splashAd = new YouDaoInterstitial(activity, SPLASH_ID);
        splashAd.setSplash(true);//设置开屏
        splashAd.setShowCloseButton(false);//设置是否显示关闭按钮
        splashAd.setShowSkipButton(true);//设置是否显示跳过按钮
        splashAd.setclosePosition(ClosePosition.TOP_RIGHT);//设置关闭按钮位置
        // Every callback checks the listener for null, so a null SplashADListener is tolerated on
        // this path.
        splashAd.setmInterstitialAdListener(new InterstitialAdListener() {
            public void onInterstitialLoaded(YouDaoInterstitial youDaoInterstitial) {
                // Loaded maps to onADExposure and shown to onADPresent.
                if (listener != null)
                    listener.onADExposure();
            }

            // A failed load is reported as no ad, with the handler name prefixed to the SDK error
            // text.
            public void onInterstitialFailed(YouDaoInterstitial youDaoInterstitial, NativeErrorCode nativeErrorCode) {
                if (listener != null)
                    listener.onNoAD(nativeErrorCode.getCode(), getHandlerName() + nativeErrorCode.toString());
            }

            public void onInterstitialShown(YouDaoInterstitial youDaoInterstitial) {
                if (listener != null)
                    listener.onADPresent();
            }

            public void onInterstitialClicked(YouDaoInterstitial youDaoInterstitial) {
                if (listener != null)
                    listener.onADClicked();
            }

            public void onConfirmDialogClicked(YouDaoInterstitial youDaoInterstitial) {

            }

            public void onInterstitialBackPressed(YouDaoInterstitial youDaoInterstitial) {

            }

            public void onInterstitialDismissed(YouDaoInterstitial youDaoInterstitial) {
                if (listener != null)
                    listener.onADDismissed();
            }
        });

        // Requests with no location, the same parameters NeteaseInterstitialAD.load builds; the
        // method then returns null, so callers get no shower for splash ads.
        splashAd.load(new RequestParameters.Builder().location(null).build());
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
        // No runtime permission check is asked for before loading from this handler, on any API
        // level.
        return false;
    }
}
