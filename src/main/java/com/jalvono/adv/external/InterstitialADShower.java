/*
 * Wraps an InterstitialAD and listens to its callbacks to track loaded, clicked and destroyed
 * state. setInterstitialAD must be called before show, close or destroy. On each close it destroys
 * the ad, then loads the next one unless auto-load is off or the shower was destroyed.
 */
package com.jalvono.adv.external;

import android.content.Context;

public class InterstitialADShower implements InterstitialADListener {
    private boolean mIsDestroyed = false;
    private boolean mIsLoaded = false;
    private boolean mIsClicked = false;
    private boolean mAutoLoadNext = true;
    private Context mContext;
    private InterstitialAD mInterstitialAD;

    public InterstitialADShower(Context context) {
        mContext = context;
    }

    public void setInterstitialAD(InterstitialAD interstitialAD) {
        mInterstitialAD = interstitialAD;
    }

    public boolean isClicked() {
        return mIsClicked;
    }
    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void show() {
        // Shows only after onADLoaded and before onADOpened. At any other time the call does
        // nothing.
        if (mIsLoaded) {
            mInterstitialAD.show();
        }
    }

    public void setAutoLoadNext(boolean autoLoadNext) {
        mAutoLoadNext = autoLoadNext;
    }

    public void close() {
        mInterstitialAD.close();
    }

    public void destroy() {
        mIsLoaded = false;
        mIsDestroyed = true;
        mInterstitialAD.destroy();
    }

    @Override
    public void onADLoaded() {
        // A load that finishes after destroy() is ignored, so a destroyed shower never reports
        // loaded.
        if (mIsDestroyed)
            return;
        mIsLoaded = true;
    }

    @Override
    public void onADOpened() {
        mIsLoaded = false;
        mIsClicked = false;
    }

    @Override
    public void onADClicked() {
        mIsClicked = true;
        // A click closes the ad right away and records the click for isClicked.
        mInterstitialAD.close();
    }
    @Override
    public void onADClosed() {
        mInterstitialAD.destroy();
        if (mAutoLoadNext && !mIsDestroyed) {
            mInterstitialAD.load();
        }
    }

    @Override
    public void onADLoadFailed(int code, String message) {

    }
}
