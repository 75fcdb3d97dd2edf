/*
 * Splash ad callbacks, including countdown ticks in milliseconds and a no-ad error.
 */
package com.jalvono.adv.external;

public interface SplashADListener {
    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onNoAD(int code, String message);

    void onADExposure();
}
