/*
 * Rewarded video lifecycle callbacks, from load and caching through show, reward, close and error.
 */
package com.jalvono.adv.external;

public interface RewardedADListener {
    void onADLoad();
    void onVideoCached();
    void onReward();
    void onADShow();
    void onADExpose();
    void onADClose();
    void onADClick();
    void onVideoComplete();
    void onError(int code, String message);
}
