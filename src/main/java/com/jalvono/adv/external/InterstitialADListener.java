/*
 * Interstitial lifecycle callbacks; InterstitialADShower implements them to track its state.
 */
package com.jalvono.adv.external;

public interface InterstitialADListener {
    void onADLoaded();

    void onADOpened();

    void onADClicked();

    void onADClosed();

    void onADLoadFailed(int code, String message);
}
