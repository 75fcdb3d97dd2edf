/*
 * Network-specific interstitial ad, driven by InterstitialADShower through load, show, close and
 * destroy.
 */
package com.jalvono.adv.external;

public interface InterstitialAD {
    void load();
    void show();
    void close();
    void destroy();
}
