/*
 * Base class shared by the three Max ad duties. loadAd makes one Max ad object per unit id on
 * first use and reuses it afterwards. The Max callbacks record the load time and clear it on load
 * failure, display failure or hiding. Each event is forwarded to the delegate that CGMaxHelper
 * holds at that moment, so a delegate set later still receives later events. Revenue is traced
 * through CGAdvertising and, when CGMaxHelper allows it, also sent as a BI event.
 */
package com.caltanix.sdk.advertising.max;

import android.app.Activity;
import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.caltanix.sdk.CGError;
import com.caltanix.sdk.advertising.AdFunction;
import com.caltanix.sdk.advertising.CGAdDelegate;
import com.caltanix.sdk.advertising.CGAdvertising;
import com.caltanix.sdk.advertising.bean.BiEventBean;
import com.caltanix.sdk.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One Max ad duty: an ad object per ad unit id, whose events go to the helper's delegate. An ad
 * counts as loaded until it is shown or CGAdvertising.EXPIRATION_INTERVAL has passed since it
 * loaded.
 */
abstract class MaxAdFunction<T> implements AdFunction, MaxRewardedAdListener, MaxAdRevenueListener {
    private static final String AD_SOURCE = "max";
    private static final String CURRENCY = "USD";

    private final CGAdvertising.CGAdvertisingDuty duty;
    /**
     * One ad object per unit id, kept for the instance's lifetime; the activity captured when it
     * is made is never replaced.
     */
    private final Map<String, T> ads = new HashMap<>();
    /**
     * Elapsed-realtime milliseconds of each unit's last successful load; no entry means not
     * loaded.
     */
    private final Map<String, Long> loadedAt = new HashMap<>();

    MaxAdFunction(CGAdvertising.CGAdvertisingDuty duty) {
        this.duty = duty;
    }

    /** The ad object of the unit, with this function as its listener and revenue listener. */
    protected abstract T createAd(String adUnitId, Activity activity);

    protected abstract void load(T ad);

    protected abstract boolean isReady(T ad);

    protected abstract void show(T ad);

    @Override
    public void loadAd(String adUnitId) {
        T ad = ads.get(adUnitId);
        if (ad == null) {
            // If no activity is current, getCurrentActivity returns null and the ad is made with
            // null.
            ad = createAd(adUnitId, ContextUtils.getCurrentActivity());
            ads.put(adUnitId, ad);
        }
        load(ad);
    }

    @Override
    public boolean isAdLoaded(String adUnitId) {
        T ad = ads.get(adUnitId);
        Long loadTime = loadedAt.get(adUnitId);
        // Needs an ad object, a recorded load and Max's own readiness, and the load must be
        // younger than EXPIRATION_INTERVAL. For example, for an ad loaded at 5,000 ms, a check at
        // exactly 5,000 + EXPIRATION_INTERVAL already fails, because the comparison is strict.
        return ad != null && loadTime != null && isReady(ad)
                && SystemClock.elapsedRealtime() - loadTime < CGAdvertising.EXPIRATION_INTERVAL;
    }

    @Override
    public void showAd(String adUnitId) {
        // An unready or expired ad is not shown; the delegate gets onAdFailedToShow with
        // MaxShowAdFail, and the load record is cleared.
        if (!isAdLoaded(adUnitId)) {
            failedToShow(adUnitId, "ad not loaded or expired");
            return;
        }
        show(ads.get(adUnitId));
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        loadedAt.put(ad.getAdUnitId(), SystemClock.elapsedRealtime());
        CGAdDelegate delegate = CGMaxHelper.getInstance().getDelegate();
        if (delegate != null) {
            delegate.onAdLoaded(duty, ad.getAdUnitId());
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // A failed load drops any earlier load time, so an older ready ad of the unit no longer
        // counts as loaded.
        loadedAt.remove(adUnitId);
        CGError cgError = CGError.MaxLoadAdFail;
        // Written into the shared MaxLoadAdFail constant, so every holder sees the code and
        // message of the latest failure.
        cgError.setExtra(error.getCode() + ": " + error.getMessage());
        CGAdDelegate delegate = CGMaxHelper.getInstance().getDelegate();
        if (delegate != null) {
            delegate.onAdFailedToLoad(duty, adUnitId, cgError);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        failedToShow(ad.getAdUnitId(), error.getCode() + ": " + error.getMessage());
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        CGAdDelegate delegate = CGMaxHelper.getInstance().getDelegate();
        if (delegate != null) {
            delegate.onAdRewarded(duty, ad.getAdUnitId());
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Closing uses up the ad; the unit reports not loaded until the next onAdLoaded.
        loadedAt.remove(ad.getAdUnitId());
        CGAdDelegate delegate = CGMaxHelper.getInstance().getDelegate();
        if (delegate != null) {
            delegate.onAdClosed(duty, ad.getAdUnitId());
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        String format = ad.getFormat().getLabel();
        CGAdvertising.getInstance().sendDataToTGA(AD_SOURCE, ad.getAdUnitId(), ad.getNetworkPlacement(), format,
                ad.getNetworkName(), ad.getRevenue(), CURRENCY, AppLovinSdk.VERSION);
        CGMaxHelper helper = CGMaxHelper.getInstance();
        if (helper.isSendDataToBi()) {
            // Converted to micros; for example, 0.0025 USD gives Math.round(2500.0) = 2500.
            helper.sendDataToBi(new BiEventBean(format, Math.round(ad.getRevenue() * 1E06), ad.getNetworkPlacement(),
                    CURRENCY, ad.getNetworkName(), AD_SOURCE));
        }
    }

    private void failedToShow(String adUnitId, String reason) {
        loadedAt.remove(adUnitId);
        CGError cgError = CGError.MaxShowAdFail;
        cgError.setExtra(reason);
        CGAdDelegate delegate = CGMaxHelper.getInstance().getDelegate();
        if (delegate != null) {
            delegate.onAdFailedToShow(duty, adUnitId, cgError);
        }
    }
}
