/*
 * The load, ready-check and show calls that one platform's ad duty answers for a given ad unit id.
 */
package com.caltanix.sdk.advertising;

/**
 * One duty (open, interstitial or reward ad) of one ad platform, by ad unit id.
 */
public interface AdFunction {
    void loadAd(String adUnitId);

    boolean isAdLoaded(String adUnitId);

    void showAd(String adUnitId);
}
