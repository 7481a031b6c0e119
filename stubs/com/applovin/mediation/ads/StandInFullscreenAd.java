// Stand-in for the AppLovin ad SDK's full-screen ads, which need its ad servers. A load fills
// and a show displays, rewards (rewarded ads) and closes, each answered on the main looper. A
// failing load and an ad's revenue stay unset until a test's own call sets them.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public abstract class StandInFullscreenAd implements MaxAd {
    private static String testLoadFailure;
    private static Double testRevenue;

    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    /** For tests only: loads fail with this message from now on; null lets them fill. */
    public static void setTestLoadFailure(String message) {
        testLoadFailure = message;
    }

    /** For tests only: the revenue in USD that shown ads report from now on; null reports none. */
    public static void setTestRevenue(Double usd) {
        testRevenue = usd;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        final String failure = testLoadFailure;
        post(new Runnable() {
            @Override
            public void run() {
                // Unlike the SDK, no ad server is asked: a load here fills whenever no test
                // failure is set, and otherwise fails with 204, the SDK's no-fill code.
                ready = failure == null;
                if (ready) {
                    listener.onAdLoaded(StandInFullscreenAd.this);
                } else {
                    listener.onAdLoadFailed(adUnitId, error(204, failure));
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onAdDisplayFailed(StandInFullscreenAd.this, error(-23, "ad not ready"));
                    return;
                }
                // A show here calls no onAdDisplayed and hides the ad at once, right after the
                // revenue and the reward, while the SDK's ad stays on screen until the user closes
                // it.
                ready = false;
                if (testRevenue != null && revenueListener != null) {
                    revenueListener.onAdRevenuePaid(StandInFullscreenAd.this);
                }
                if (format == MaxAdFormat.REWARDED) {
                    ((MaxRewardedAdListener) listener).onUserRewarded(StandInFullscreenAd.this, new MaxReward() {
                    });
                }
                listener.onAdHidden(StandInFullscreenAd.this);
            }
        });
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin Stand In";
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return testRevenue == null ? -1 : testRevenue;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
