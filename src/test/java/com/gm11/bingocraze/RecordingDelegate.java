/*
 * Implements CGAdDelegate by appending one space-separated line per callback to a public list, so
 * a test can compare the whole ordered history with a single assertEquals. Duties, types and
 * errors are written by their toString, which the tests expect to be the constant's name.
 */
package com.gm11.bingocraze;

import com.caltanix.sdk.CGError;
import com.caltanix.sdk.advertising.AdIncomeData;
import com.caltanix.sdk.advertising.CGAdDelegate;
import com.caltanix.sdk.advertising.CGAdvertising.CGAdvertisingDuty;
import com.caltanix.sdk.advertising.CGAdvertising.CGAdvertisingType;

import java.util.ArrayList;
import java.util.List;

/** The engine's delegate as a test sees it: each callback as one line. */
public class RecordingDelegate implements CGAdDelegate {
    public final List<String> events = new ArrayList<>();

    @Override
    public void onAdInited(CGAdvertisingType type) {
        events.add("inited " + type);
    }

    @Override
    public void onAdInitedFail(CGError error) {
        events.add("initFailed " + error);
    }

    @Override
    public void onAdLoaded(CGAdvertisingDuty duty, String adUnitId) {
        // An empty unit id gives two spaces in a row, which the expected lines keep.
        events.add("loaded " + duty + " " + adUnitId);
    }

    @Override
    public void onAdFailedToLoad(CGAdvertisingDuty duty, String adUnitId, CGError error) {
        events.add("loadFailed " + duty + " " + adUnitId + " " + error);
    }

    @Override
    public void onAdFailedToShow(CGAdvertisingDuty duty, String adUnitId, CGError error) {
        events.add("showFailed " + duty + " " + adUnitId + " " + error);
    }

    @Override
    public void onAdRewarded(CGAdvertisingDuty duty, String adUnitId) {
        events.add("rewarded " + duty + " " + adUnitId);
    }

    @Override
    public void onAdClosed(CGAdvertisingDuty duty, String adUnitId) {
        events.add("closed " + duty + " " + adUnitId);
    }

    @Override
    public void onShouldShowDialog(boolean shouldShow, CGError error) {
        // The error is dropped; only the yes/no answer is recorded.
        events.add("shouldShow " + shouldShow);
    }

    @Override
    public AdIncomeData onAdIncomeNotice(AdIncomeData data) {
        // Records the notice and hands the data back unchanged.
        events.add("income");
        return data;
    }
}
