/*
 * Runs the GDPR consent flow for the Max platform on a real launch. The ad SDK is told before
 * launch that consent applies. The test then checks three things: the dialog returns until its
 * positive button is pressed, after a recreate it is owned by the new activity, and the delegate's
 * shouldShow answer turns false once consent is stored.
 */
package com.caltanix.sdk.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.caltanix.sdk.advertising.CGAdvertising.CGAdvertisingType;
import com.gm11.bingoalohalaunch.UnityLaunchActivity;
import com.gm11.bingocraze.RecordingDelegate;
import com.gm11.bingocraze.TestApp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** GDPR consent, with the ad SDK saying it applies from the start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Test
    public void consentDialogShowsUntilContinueRecordsConsent() {
        // This must be set before launch so the SDK reports that consent applies from its first
        // start.
        AppLovinSdk.setTestConsentDialogState(AppLovinSdkConfiguration.ConsentDialogState.APPLIES);
        ActivityController<UnityLaunchActivity> controller = TestApp.launch();
        RecordingDelegate delegate = new RecordingDelegate();
        CGAdvertising ads = CGAdvertising.getInstance();
        ads.setDelegate(delegate);
        // Only this call reports to the delegate; showGDPRDialog adds no event, since the expected
        // list has one shouldShow per isShowGDPR.
        ads.isShowGDPR(CGAdvertisingType.MaxAd);
        ads.showGDPRDialog(CGAdvertisingType.MaxAd);
        TestApp.idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button stores no consent and adds no event.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Recreating runs the launcher's creation again, which accounts for the second "inited
        // MaxAd" event.
        Activity activity = controller.recreate().get();
        TestApp.idle();
        ads.showGDPRDialog(CGAdvertisingType.MaxAd);
        TestApp.idle();

        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must belong to the recreated activity, not the destroyed one.
        assertSame(activity, dialog.getOwnerActivity());
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        ads.isShowGDPR(CGAdvertisingType.MaxAd);
        TestApp.idle();
        assertEquals(Arrays.asList("inited MaxAd", "shouldShow true", "inited MaxAd", "shouldShow false"), delegate.events);
    }
}
