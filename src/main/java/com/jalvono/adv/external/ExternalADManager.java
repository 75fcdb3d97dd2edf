/*
 * Lazily created singleton that fronts one ADHandler chosen from the app's configured channel.
 * Each load first passes the show checks (global flag, a two-hour reward window, per-position
 * gates), then delegates to the handler and records the container or shower so it can be torn down
 * later. Destroy calls delegate and drop the record. init must run first, because without a
 * handler every load does nothing or returns null.
 */
package com.jalvono.adv.external;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalvono.common.BaseApplication;

import java.util.HashSet;

public class ExternalADManager {
    /**
     * Each set gains an entry on a delegated load and loses it on the matching destroy.
     */
    private final HashSet<ViewGroup> mBannerADContainers = new HashSet<>();
    private final HashSet<ViewGroup> mNativeADContainers = new HashSet<>();
    private final HashSet<InterstitialADShower> mInterstitialADShowers = new HashSet<>();
    private final HashSet<RewardedADShower> mRewardedADShowers = new HashSet<>();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ExternalADManager sInstance;

    /**
     * Observers see it only as read-only LiveData through getNeedShowAD.
     */
    private final MutableLiveData<Boolean> mNeedShowAD = new MutableLiveData<>();
    private ADHandler mADHandler;
    private Context mContext;

    public static ExternalADManager getInstance() {
        if (sInstance == null) {
            synchronized (ExternalADManager.class) {
                if (sInstance == null)
                    sInstance = new ExternalADManager();
            }
        }
        return sInstance;
    }

    private ExternalADManager() {
    }


    public void init(Context context) {
        // Only the first call takes effect. Later calls keep the existing handler and context,
        // even if the channel setting has changed.
        if (mADHandler != null)
            return;
        mContext = context;
        mADHandler = ADFactory.createADHandler(BaseApplication.getInstance().getAdvChannel());
        mADHandler.init(context);
    }

    public LiveData<Boolean> getNeedShowAD() {
        return mNeedShowAD;
    }

    /**
     * Loops over copies because the destroy methods remove entries from the live sets, and
     * removing during iteration would throw ConcurrentModificationException.
     */
    private void clearAllAD() {
        if (!mBannerADContainers.isEmpty()) {
            HashSet<ViewGroup> containers = new HashSet<>(mBannerADContainers);
            for (ViewGroup container : containers) {
                destroyBannerAD(container);
            }
            containers.clear();
        }
        if (!mNativeADContainers.isEmpty()) {
            HashSet<ViewGroup> containers = new HashSet<>(mNativeADContainers);
            for (ViewGroup container : containers) {
                destroyNativeAD(container);
            }
            containers.clear();
        }
        if (!mInterstitialADShowers.isEmpty()) {
            HashSet<InterstitialADShower> showers = new HashSet<>(mInterstitialADShowers);
            for (InterstitialADShower shower : showers) {
                destroyInterstitialAD(shower);
            }
            showers.clear();
        }
    }

    public boolean GetIsRewardValid() {
        long rewardTime = BaseApplication.getInstance().getRewardsADTime();
        // True while less than two hours (7,200,000 ms) have passed since the stored rewarded-ad
        // time. For example, a reward 90 minutes ago suppresses banner, native and interstitial
        // loads.
        return System.currentTimeMillis() - rewardTime < 2 * 60 * 60 * 1000;
    }

    public void loadBannerAD(Activity activity, PositionBanner position, EmbeddedADListener listener, ViewGroup container) {
        if (!needShowAD() || GetIsRewardValid())
            return;
        if (!needShowBanner(position))
            return;
        if (mADHandler != null) {
            mADHandler.loadBannerAD(activity, position, listener, container);
            // The container is recorded only after delegating, so clearAllAD can destroy it later.
            // The set ignores a container that was already added.
            mBannerADContainers.add(container);
        }
    }

    public void destroyBannerAD(ViewGroup container) {
        if (mADHandler != null) {
            mADHandler.destroyBannerAD(container);
            mBannerADContainers.remove(container);
        }
    }

    public void loadNativeAD(Activity activity, PositionNative position, EmbeddedADListener listener, ViewGroup container) {
        if (!needShowAD() || GetIsRewardValid())
            return;
        if (!needShowNative(position))
            return;
        if (mADHandler != null) {
            mADHandler.loadNativeAD(activity, position, listener, container);
            mNativeADContainers.add(container);
        }
    }

    public void destroyNativeAD(ViewGroup container) {
        if (mADHandler != null) {
            mADHandler.destroyNativeAD(container);
            mNativeADContainers.remove(container);
        }
    }

    public InterstitialADShower loadInterstitialAD(Activity activity, PositionInterstitial position, InterstitialADListener listener) {
        if (!needShowAD() || GetIsRewardValid())
            return null;
        if (!needShowInterstitial(position))
            return null;
        if (mADHandler != null) {
            InterstitialADShower shower = mADHandler.loadInterstitialAD(activity, position, listener);
            // Tracked so clearAllAD can destroy it. The caller uses the same object to show the ad
            // and later destroy it.
            mInterstitialADShowers.add(shower);
            return shower;
        }
        return null;
    }

    public void destroyInterstitialAD(InterstitialADShower showAD) {
        // Null is ignored, so callers may pass the result of a load that was blocked and returned
        // null.
        if (showAD != null && mADHandler != null) {
            mADHandler.destroyInterstitialAD(showAD);
            mInterstitialADShowers.remove(showAD);
        }
    }

    public RewardedADShower loadRewardedAD(Activity activity, PositionRewarded position, RewardedADListener listener) {
        // Rewarded ads skip the global check and the reward-window check, so they can still load
        // while other formats are suppressed.
        if (!needShowRewarded(position))
            return null;
        if (mADHandler != null) {
            RewardedADShower shower = mADHandler.loadRewardedAD(activity, position, listener);
            mRewardedADShowers.add(shower);
            return shower;
        }
        return null;
    }

    public void destroyRewardedAD(RewardedADShower showAD) {
        if (showAD != null && mADHandler != null) {
            mADHandler.destroyRewardedAD(showAD);
            mRewardedADShowers.remove(showAD);
        }
    }

    public InterstitialADShower loadSplashAD(Activity activity, ViewGroup container, TextView skipView, String posId, int fetchTime, SplashADListener listener) {
        if (!needShowAD() || !needShowSplash())
            return null;
        if (mADHandler != null) {
            InterstitialADShower shower = mADHandler.loadSplashAD(activity, container, skipView, posId, fetchTime, listener);
            // Splash showers share the interstitial set, so clearAllAD tears them down along with
            // interstitials.
            mInterstitialADShowers.add(shower);
            return shower;
        }
        return null;
    }

    public boolean needCheckPermission() {
        // False before init, since there is no handler to ask.
        return mADHandler != null && mADHandler.needCheckPermission();
    }
    /**
     * These per-position gates accept every position, so only needShowAD and the reward window
     * filter loads.
     */
    private boolean needShowBanner(PositionBanner position) {
        return true;
    }

    private boolean needShowNative(PositionNative position) {
        return true;
    }

    private boolean needShowInterstitial(PositionInterstitial position) {
        return true;
    }

    private boolean needShowRewarded(PositionRewarded position) {
        return true;
    }

    private boolean needShowSplash() {
        return true;
    }

    public boolean needShowAD() {
        return true;
    }

    /**
     * Placement keys passed through to the handler. The interstitial and rewarded enums also
     * distinguish Home.
     */
    public enum PositionBanner {
        Common,
    }

    public enum PositionNative {
        Common,
    }

    public enum PositionInterstitial {
        Common,
        Home,
    }

    public enum PositionRewarded {
        Common,
        Home,
    }
}
