/*
 * Wraps a RewardedAD and implements its listener to track loaded and clicked state. setRewardedAD
 * must be called before any method that reaches the ad. After each reward it reloads the next ad
 * unless auto-load was turned off. The getters at the end simply forward to the wrapped ad.
 */
package com.jalvono.adv.external;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class RewardedADShower implements RewardedADListener {
    private boolean mIsLoaded = false;
    private boolean mIsClicked = false;
    private int mSecondToClose = 0;
    private boolean mAutoLoadNext = true;
    private RewardedAD mRewardedAD;
    private Context mContext;
    private String mToast;

    public RewardedADShower(Context context) {
        mContext = context;
    }

    public void setRewardedAD(RewardedAD rewardedAD) {
        mRewardedAD = rewardedAD;
    }

    public boolean isClicked() {
        return mIsClicked;
    }
    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void show() {
        show(0, null);
    }

    public void show(int secondToClose, String toast) {
        // Shows only between onADLoad and onADShow, so a second call before the next load does
        // nothing.
        if (mIsLoaded) {
            mSecondToClose = 0;
            mToast = null;
            mRewardedAD.show();
        }
    }

    /**
     * Skips the loaded check and passes the caller's listener straight to the ad.
     */
    public void showGoogleAds(Activity activity, RewardedADListener l) {
        mRewardedAD.show(activity, l);
    }
    public void setAutoLoadNext(boolean autoLoadNext) {
        mAutoLoadNext = autoLoadNext;
    }

    public void close() {

    }

    public void load() {
        mRewardedAD.load();
    }
    @Override
    public void onADLoad() {
        mIsLoaded = true;
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onReward() {
        // The reload is triggered by the reward callback, not by close, so an ad closed without a
        // reward is not replaced here.
        if (mAutoLoadNext) {
            mRewardedAD.load();
        }
    }

    @Override
    public void onADShow() {
        // Clearing the loaded flag on show stops the same ad from being shown twice.
        mIsLoaded = false;
        mIsClicked = false;
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onADClose() {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onError(int code, String message) {
    }

    public boolean hasShown() {
        return mRewardedAD.hasShown();
    }

    public long getExpireTimestamp() {
        return mRewardedAD.getExpireTimestamp();
    }

    public int getECPM() {
        return mRewardedAD.getECPM();
    }

    public String getECPMLevel() {
        return mRewardedAD.getECPMLevel();
    }

    public Map<String, String> getExts() {
        return mRewardedAD.getExts();
    }
}
