/*
 * Callbacks through which the advertising code reports platform setup, per-duty load, show, reward
 * and close events for each ad unit, and consent decisions. It also passes revenue that the
 * delegate may edit or drop before it is traced; the Max code reaches it only while CGMaxHelper
 * holds one.
 */
package com.caltanix.sdk.advertising;

import com.caltanix.sdk.CGError;

/**
 * What the advertising module tells the engine. The engine hands its own in with
 * CGAdvertising.setDelegate.
 */
public interface CGAdDelegate {
    void onAdInited(CGAdvertising.CGAdvertisingType type);

    void onAdInitedFail(CGError error);

    void onAdLoaded(CGAdvertising.CGAdvertisingDuty duty, String adUnitId);

    void onAdFailedToLoad(CGAdvertising.CGAdvertisingDuty duty, String adUnitId, CGError error);

    void onAdFailedToShow(CGAdvertising.CGAdvertisingDuty duty, String adUnitId, CGError error);

    void onAdRewarded(CGAdvertising.CGAdvertisingDuty duty, String adUnitId);

    void onAdClosed(CGAdvertising.CGAdvertisingDuty duty, String adUnitId);

    void onShouldShowDialog(boolean shouldShow, CGError error);

    /** Returns the data to trace, changed or not, or null to trace none. */
    AdIncomeData onAdIncomeNotice(AdIncomeData data);
}
