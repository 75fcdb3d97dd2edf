/*
 * Banner and native ad callbacks: success delivers an ADView, failure an int code.
 */
package com.jalvono.adv.external;

public interface EmbeddedADListener {
    void onADLoaded(ADView adView);
    void onADLoadFailed(int code);
    void onADClosed();
    void onADOpened();
    void onADClicked();
}
