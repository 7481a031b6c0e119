/*
 * A do-nothing ad platform that CGAdvertising can load under the adapter name "probe". Lifecycle,
 * activity-result and login calls are written as short lines into a static list, while every ad
 * call does nothing and no delegate is ever kept. The list is shared by all tests, so a test must
 * clear it before asserting on it.
 */
package com.caltanix.sdk.advertising.probe;

import android.content.Intent;

import com.caltanix.sdk.advertising.AdFunction;
import com.caltanix.sdk.advertising.BaseAdvertisingHelper;
import com.caltanix.sdk.advertising.CGAdDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** An ad platform for tests, found by CGAdvertising from the adapter "probe": records what reaches it. */
public class CGProbeHelper extends BaseAdvertisingHelper {
    /**
     * Static, so it survives between tests; LaunchTest clears it after each launch.
     */
    public static final List<String> events = new ArrayList<>();
    private static final CGProbeHelper instance = new CGProbeHelper();

    public static CGProbeHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) {
        // Only marks the module as initialized; the config is not read.
        moduleInitialized = true;
    }

    @Override
    public void onPause() {
        events.add("pause");
    }

    @Override
    public void onResume() {
        events.add("resume");
    }

    @Override
    public void onDestroy() {
        events.add("destroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        events.add("result " + requestCode + " " + resultCode);
    }

    @Override
    public void onUserLogin(String uid) {
        events.add("login " + uid);
    }

    @Override
    public void onUserLogout() {
        events.add("logout");
    }

    @Override
    public void loadAd(AdFunction adFunction, String adUnitId) {
    }

    @Override
    public boolean isAdLoaded(AdFunction adFunction, String adUnitId) {
        // Nothing is ever loaded on this platform.
        return false;
    }

    @Override
    public void showAd(AdFunction adFunction, String adUnitId) {
    }

    @Override
    public void shouldShowConsentDialog() {
    }

    @Override
    public void showConsentDialog() {
    }

    @Override
    protected CGAdDelegate getDelegate() {
        // No delegate is kept: setDelegate drops its argument, and no delegate hears of this
        // platform's events.
        return null;
    }

    @Override
    public void setDelegate(CGAdDelegate delegate) {
    }
}
