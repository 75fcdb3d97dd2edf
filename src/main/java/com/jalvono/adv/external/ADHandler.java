/*
 * Contract that each ad network backend implements: init once with a context, then load and
 * destroy banner, native, interstitial, rewarded and splash ads. ExternalADManager calls these
 * only after its own show checks pass.
 */
package com.jalvono.adv.external;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public interface ADHandler {
    void init(Context context);

    boolean needCheckPermission();

    void destroyBannerAD(ViewGroup viewGroup);

    /**
     * Banner and native ads render into the given container, and the same container is the key
     * later passed to the matching destroy call.
     */
    void loadBannerAD(Activity activity, ExternalADManager.PositionBanner positionBanner, EmbeddedADListener l, ViewGroup viewGroup);

    void destroyInterstitialAD(InterstitialADShower showAD);

    InterstitialADShower loadInterstitialAD(Activity activity, ExternalADManager.PositionInterstitial position, InterstitialADListener l);

    void destroyNativeAD(ViewGroup viewGroup);

    void loadNativeAD(Activity activity, ExternalADManager.PositionNative positionNative, EmbeddedADListener l, ViewGroup viewGroup);

    void destroyRewardedAD(RewardedADShower rewardedADShower);

    RewardedADShower loadRewardedAD(Activity activity, ExternalADManager.PositionRewarded positionRewarded, RewardedADListener l);

    InterstitialADShower loadSplashAD(Activity activity, ViewGroup viewGroup, TextView textView, String posId, int fetchDelay, SplashADListener l);

    default String getHandlerName() {
        // Gives the runtime class's simple name plus a colon and space, e.g. "MimoADHandler: ".
        return this.getClass().getSimpleName() + ": ";
    }
}
