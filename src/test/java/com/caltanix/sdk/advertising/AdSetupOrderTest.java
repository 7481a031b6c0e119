/*
 * Checks two start orders in one run. Asking the advertising module to set up before
 * CGSdk.onCreate reports SdkNotInstall to the delegate. A start without the config asset still
 * marks the SDK installed and only logs the advertising failure.
 */
package com.caltanix.sdk.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.caltanix.sdk.CGSdk;
import com.gm11.bingocraze.RecordingDelegate;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Deferred ad setup before the SDK starts, and the SDK's start without its config; alone, since nothing may start the launcher first. */
@RunWith(RobolectricTestRunner.class)
public class AdSetupOrderTest {
    /** An activity whose assets are the framework's only, so the SDK's config is missing. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // The system resources hold no app assets, so opening the config fails and ConfigUtils
            // falls back to an empty object.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void deferredInitFailsUntilTheSdkIsSetUpAndAFailingModuleDoesNotStopTheStart() {
        RecordingDelegate delegate = new RecordingDelegate();
        CGAdvertising.getInstance().setDelegate(delegate);
        CGAdvertising.getInstance().initSubMoudle();
        // Exactly one event is expected, so the early attempt must report nothing else to the
        // delegate.
        assertEquals(Arrays.asList("initFailed SdkNotInstall"), delegate.events);

        CGSdk.onCreate(Robolectric.setupActivity(NoConfigActivity.class), null);
        assertTrue(CGSdk.isSdkInstalled());
        assertTrue(ShadowLog.getLogsForTag("CGSdk").stream()
                .anyMatch(item -> item.msg.contains("advertising module failed to initialize")));
    }
}
