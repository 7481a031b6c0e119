/*
 * Rewarded duty on Max: one shared instance obtains a MaxRewardedAd per unit with itself as
 * listener, and its load, ready-check and show pass straight to that ad.
 */
package com.caltanix.sdk.advertising.max;

import android.app.Activity;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.caltanix.sdk.advertising.CGAdvertising;

public class MaxRewardFunction extends MaxAdFunction<MaxRewardedAd> {
    private static final MaxRewardFunction instance = new MaxRewardFunction();

    private MaxRewardFunction() {
        super(CGAdvertising.CGAdvertisingDuty.RewardAd);
    }

    public static MaxRewardFunction getInstance() {
        return instance;
    }

    @Override
    protected MaxRewardedAd createAd(String adUnitId, Activity activity) {
        // Max hands back its own shared object for the unit id through getInstance, and the base
        // class still caches it per unit.
        MaxRewardedAd ad = MaxRewardedAd.getInstance(adUnitId, activity);
        ad.setListener(this);
        ad.setRevenueListener(this);
        return ad;
    }

    @Override
    protected void load(MaxRewardedAd ad) {
        ad.loadAd();
    }

    @Override
    protected boolean isReady(MaxRewardedAd ad) {
        return ad.isReady();
    }

    @Override
    protected void show(MaxRewardedAd ad) {
        ad.showAd();
    }
}
