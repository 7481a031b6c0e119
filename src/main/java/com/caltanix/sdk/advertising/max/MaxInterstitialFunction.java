/*
 * Interstitial duty on Max: one shared instance makes a MaxInterstitialAd per unit with itself as
 * ad and revenue listener, and its load, ready-check and show pass straight to that Max ad.
 */
package com.caltanix.sdk.advertising.max;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.caltanix.sdk.advertising.CGAdvertising;

public class MaxInterstitialFunction extends MaxAdFunction<MaxInterstitialAd> {
    private static final MaxInterstitialFunction instance = new MaxInterstitialFunction();

    private MaxInterstitialFunction() {
        super(CGAdvertising.CGAdvertisingDuty.InterstitialAd);
    }

    public static MaxInterstitialFunction getInstance() {
        return instance;
    }

    @Override
    protected MaxInterstitialAd createAd(String adUnitId, Activity activity) {
        MaxInterstitialAd ad = new MaxInterstitialAd(adUnitId, activity);
        // Both listeners are set here, before the base class first calls load, so no load or
        // revenue event for this ad is missed.
        ad.setListener(this);
        ad.setRevenueListener(this);
        return ad;
    }

    @Override
    protected void load(MaxInterstitialAd ad) {
        ad.loadAd();
    }

    @Override
    protected boolean isReady(MaxInterstitialAd ad) {
        return ad.isReady();
    }

    @Override
    protected void show(MaxInterstitialAd ad) {
        ad.showAd();
    }
}
