/*
 * Network-specific rewarded video ad: load and show it, and query its eCPM, expiry, shown state
 * and extra key-value data.
 */
package com.jalvono.adv.external;

import android.app.Activity;

import java.util.Map;

public interface RewardedAD {
    void load();

    int getECPM();

    String getECPMLevel();

    boolean hasShown();

    long getExpireTimestamp();

    Map<String, String> getExts();

    void show();

    void show(Activity activity, RewardedADListener listener);
}
