/*
 * Callbacks that Event forwards its five actions to outside test mode.
 */
package com.am.events;

public interface EListener {
    void showInterstitial();
    void stopAllAds();
    void showCrosspromo();
    void rateApp();
    void showSupport();
}
