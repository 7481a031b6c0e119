/*
 * Drives the singleton CGAdvertising through the Max platform after a real launch, and judges each
 * outcome by the ordered lines a RecordingDelegate collects, by isAdLoaded, and by log lines under
 * several tags. Loads and shows complete only when the main looper is idled, so tests idle before
 * they assert. setUp clears the static load-failure and revenue settings on StandInFullscreenAd,
 * and the user it logs in is what lets shows pass the login check.
 */
package com.caltanix.sdk.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.StandInFullscreenAd;
import com.caltanix.sdk.CGSdk;
import com.caltanix.sdk.advertising.CGAdvertising.CGAdvertisingDuty;
import com.caltanix.sdk.advertising.CGAdvertising.CGAdvertisingType;
import com.gm11.bingocraze.RecordingDelegate;
import com.gm11.bingocraze.TestApp;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/** The advertising module through the Max helper, set up by the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingTest {
    private static final CGAdvertisingType MAX = CGAdvertisingType.MaxAd;
    private final CGAdvertising ads = CGAdvertising.getInstance();
    private RecordingDelegate delegate;

    @Before
    public void setUp() {
        // These settings are static and outlive a test, so they are reset before launch; a failure
        // or revenue left by one test would otherwise change the next.
        StandInFullscreenAd.setTestLoadFailure(null);
        StandInFullscreenAd.setTestRevenue(null);
        TestApp.launch();
        delegate = new RecordingDelegate();
        // The delegate is set only after launch has idled, yet every test expects "inited MaxAd"
        // as its first event.
        ads.setDelegate(delegate);
        CGSdk.onUserLogin("user-1");
    }

    /**
     * True when any line logged under tag contains text; it is a substring match, so the JSON
     * fragments below need only appear somewhere in the message.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void delegateIsToldTheModuleIsInited() {
        assertEquals(Arrays.asList("inited MaxAd"), delegate.events);
    }

    @Test
    public void rewardedAdLoadsThenRewardsAndCloses() {
        ads.loadAd(CGAdvertisingDuty.RewardAd, MAX, "reward-1");
        // Loading is asynchronous: nothing counts as loaded until the looper is idled.
        assertFalse(ads.isAdLoaded(CGAdvertisingDuty.RewardAd, MAX, "reward-1"));
        TestApp.idle();
        assertTrue(ads.isAdLoaded(CGAdvertisingDuty.RewardAd, MAX, "reward-1"));
        ads.showAd(CGAdvertisingDuty.RewardAd, MAX, "reward-1");
        TestApp.idle();
        // Showing consumes the ad: once shown it no longer counts as loaded.
        assertFalse(ads.isAdLoaded(CGAdvertisingDuty.RewardAd, MAX, "reward-1"));
        assertEquals(Arrays.asList("inited MaxAd", "loaded RewardAd reward-1", "rewarded RewardAd reward-1",
                "closed RewardAd reward-1"), delegate.events);
    }

    @Test
    public void deprecatedRewardCallsLoadAndShow() {
        // The older reward-only calls are expected to give exactly the same events as loadAd and
        // showAd with RewardAd.
        ads.loadRewardAd(MAX, "reward-2");
        TestApp.idle();
        assertTrue(ads.isRewardAdLoaded(MAX, "reward-2"));
        ads.showRewardAd(MAX, "reward-2");
        TestApp.idle();
        assertEquals(Arrays.asList("inited MaxAd", "loaded RewardAd reward-2", "rewarded RewardAd reward-2",
                "closed RewardAd reward-2"), delegate.events);
    }

    @Test
    public void interstitialAndOpenAdsLoadAndShow() {
        ads.loadAd(CGAdvertisingDuty.InterstitialAd, MAX, "inter-1");
        ads.loadAd(CGAdvertisingDuty.OpenAd, MAX, "open-1");
        TestApp.idle();
        assertTrue(ads.isAdLoaded(CGAdvertisingDuty.InterstitialAd, MAX, "inter-1"));
        assertTrue(ads.isAdLoaded(CGAdvertisingDuty.OpenAd, MAX, "open-1"));
        ads.showAd(CGAdvertisingDuty.InterstitialAd, MAX, "inter-1");
        ads.showAd(CGAdvertisingDuty.OpenAd, MAX, "open-1");
        TestApp.idle();
        // Loaded events follow load order and closed events follow show order; neither duty gets a
        // rewarded event.
        assertEquals(Arrays.asList("inited MaxAd", "loaded InterstitialAd inter-1", "loaded OpenAd open-1",
                "closed InterstitialAd inter-1", "closed OpenAd open-1"), delegate.events);
    }

    @Test
    public void failuresReachTheDelegateWithTheirError() {
        // An empty unit id fails with MaxIdNullError, and the double space in its expected line is
        // that empty id.
        ads.loadAd(CGAdvertisingDuty.RewardAd, MAX, "");
        // AdmobAd is a type this launch did not initialize, so its load fails with AdInitError.
        ads.loadAd(CGAdvertisingDuty.RewardAd, CGAdvertisingType.AdmobAd, "admob-1");
        StandInFullscreenAd.setTestLoadFailure("no fill");
        ads.loadAd(CGAdvertisingDuty.InterstitialAd, MAX, "inter-2");
        TestApp.idle();
        // inter-2 never loaded, so showing it reports MaxShowAdFail.
        ads.showAd(CGAdvertisingDuty.InterstitialAd, MAX, "inter-2");
        TestApp.idle();
        CGSdk.onUserLogout();
        // reward-3 was never loaded either, yet the expected error is the not-logged-in one, so
        // the login check comes before the loaded check.
        ads.showAd(CGAdvertisingDuty.RewardAd, MAX, "reward-3");
        TestApp.idle();
        assertEquals(Arrays.asList("inited MaxAd",
                "loadFailed RewardAd  MaxIdNullError",
                "loadFailed RewardAd admob-1 AdInitError",
                "loadFailed InterstitialAd inter-2 MaxLoadAdFail",
                "showFailed InterstitialAd inter-2 MaxShowAdFail",
                "showFailed RewardAd reward-3 AdmobShowAdFailNotLogin"), delegate.events);
    }

    @Test
    public void adLoadedLongerAgoThanTheExpiryIsNotLoaded() {
        ads.loadAd(CGAdvertisingDuty.InterstitialAd, MAX, "inter-3");
        TestApp.idle();
        // At 59 minutes after loading the ad still counts, and at 61 minutes it does not, so the
        // expiry lies between the two.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(59));
        assertTrue(ads.isAdLoaded(CGAdvertisingDuty.InterstitialAd, MAX, "inter-3"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        assertFalse(ads.isAdLoaded(CGAdvertisingDuty.InterstitialAd, MAX, "inter-3"));
    }

    @Test
    public void revenueIsTracedAndSentToBi() {
        // 0.0025 USD for the impression; the BI line expects 2500, which is the amount times
        // 1,000,000.
        StandInFullscreenAd.setTestRevenue(0.0025);
        ads.loadAd(CGAdvertisingDuty.InterstitialAd, MAX, "inter-4");
        TestApp.idle();
        ads.showAd(CGAdvertisingDuty.InterstitialAd, MAX, "inter-4");
        TestApp.idle();
        assertTrue(delegate.events.contains("income"));
        // Revenue goes out twice: under CGSdk with the cg__ad_revdata tag and the USD amount, and
        // under CGBi with ad_revdata and the whole-number revenue.
        assertTrue(logged("CGSdk", "eTag=cg__ad_revdata"));
        assertTrue(logged("CGSdk", "\"cg_amount_usd\":0.0025"));
        assertTrue(logged("CGBi", "eTag=ad_revdata"));
        assertTrue(logged("CGBi", "\"publisher_revenue\":2500"));
    }

    @Test
    public void debuggerIsAskedToShow() {
        // The only sign that the request reached the ad SDK is its log line under AppLovinSdk.
        ads.ShowMaxDebuggerTool();
        assertTrue(logged("AppLovinSdk", "mediation debugger shown"));
    }
}
