/*
 * App-open duty on Max: one shared instance makes a MaxAppOpenAd per unit with itself as ad and
 * revenue listener, and its load, ready-check and show pass straight to that ad.
 */
package com.caltanix.sdk.advertising.max;

import android.app.Activity;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.caltanix.sdk.advertising.CGAdvertising;

public class MaxOpenFunction extends MaxAdFunction<MaxAppOpenAd> {
    private static final MaxOpenFunction instance = new MaxOpenFunction();

    private MaxOpenFunction() {
        // This duty tags every delegate callback coming from these app-open ads.
        super(CGAdvertising.CGAdvertisingDuty.OpenAd);
    }

    public static MaxOpenFunction getInstance() {
        return instance;
    }

    @Override
    protected MaxAppOpenAd createAd(String adUnitId, Activity activity) {
        MaxAppOpenAd ad = new MaxAppOpenAd(adUnitId, activity);
        ad.setListener(this);
        ad.setRevenueListener(this);
        return ad;
    }

    @Override
    protected void load(MaxAppOpenAd ad) {
        ad.loadAd();
    }

    @Override
    protected boolean isReady(MaxAppOpenAd ad) {
        return ad.isReady();
    }

    @Override
    protected void show(MaxAppOpenAd ad) {
        ad.showAd();
    }
}
