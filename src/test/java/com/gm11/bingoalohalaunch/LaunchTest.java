/*
 * Checks, after a real launch, what UnityLaunchActivity passes on to the SDK: the current
 * activity, activity and permission results, login and logout, lifecycle steps and network loss.
 * Where a test must see what reaches the ad modules, it adds the CGProbeHelper platform. Its
 * static event list is cleared after each launch, so only the test's own calls are counted.
 */
package com.gm11.bingoalohalaunch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;


import com.applovin.sdk.AppLovinSdk;
import com.caltanix.sdk.CGSdk;
import com.caltanix.sdk.advertising.CGAdvertising;
import com.caltanix.sdk.advertising.CGAdvertising.CGAdvertisingType;
import com.caltanix.sdk.advertising.probe.CGProbeHelper;
import com.caltanix.sdk.utils.ContextUtils;
import com.gm11.bingocraze.TestApp;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start, and what the launcher hands the SDK. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private ActivityController<UnityLaunchActivity> launcher;

    @Before
    public void setUp() throws Exception {
        launcher = TestApp.launch();
        // Cleared after launch rather than before, so lines left by earlier tests and by this
        // launch are both dropped.
        CGProbeHelper.events.clear();
    }

    /** Registers the test platform beside max; an adapter that names no helper is skipped. */
    private static void addProbe() throws Exception {
        // This runs after launch, when Max is already set up, so the probe is added alongside it.
        CGAdvertising.getInstance().initialize(new JSONObject("{\"adapters\": [\"nosuch\", \"probe\"], \"nosuch\": {}, \"probe\": {}}"));
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void launcherBringsUpThePlayerAndSetsUpTheSdk() {
        assertSame(launcher.get(), UnityPlayer.currentActivity);
        assertSame(launcher.get(), ContextUtils.getCurrentActivity());
        assertTrue(CGSdk.isSdkInstalled());
        assertTrue(CGAdvertising.getInstance().isModuleInstalled(CGAdvertisingType.MaxAd));
    }

    @Test
    public void activityAndPermissionResultsReachTheSdk() throws Exception {
        addProbe();
        // -1 is Activity.RESULT_OK; the probe records it as "result 7 -1".
        launcher.get().onActivityResult(7, -1, null);
        // Permission results do not reach the ad modules; they show only as a CGSdk log line with
        // the request code.
        launcher.get().onRequestPermissionsResult(8, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertEquals(Arrays.asList("result 7 -1"), CGProbeHelper.events);
        assertTrue(logged("CGSdk", "requestCode: 8"));
    }

    @Test
    public void logInAndOutReachTheModulesAndTheAdSdk() throws Exception {
        addProbe();
        AppLovinSdk adSdk = AppLovinSdk.getInstance(launcher.get());
        CGSdk.onUserLogin("user-1");
        assertEquals("user-1", ContextUtils.getCurrentUser().getUid());
        assertEquals("user-1", adSdk.getUserIdentifier());
        CGSdk.onUserLogout();
        assertNull(ContextUtils.getCurrentUser());
        // Logging out leaves the ad SDK's user identifier as an empty string, not null.
        assertEquals("", adSdk.getUserIdentifier());
        assertEquals(Arrays.asList("login user-1", "logout"), CGProbeHelper.events);
    }

    @Test
    public void lifecycleAndNetworkChangesReachTheModules() throws Exception {
        addProbe();
        launcher.pause().resume();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // A null network is passed; the loss is expected to be logged under CGAdvertising and
            // to add nothing to the module events.
            callback.onLost(null);
        }
        // Stopping is not passed on: the expected events hold pause and destroy but no stop.
        launcher.pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), CGProbeHelper.events);
        assertTrue(logged("CGAdvertising", "onNetWorkConnect-payment:false"));
        // Destroying the launcher clears the current activity.
        assertNull(ContextUtils.getCurrentActivity());
    }

    @Test
    public void pushSoundOpensUnderItsId() throws Exception {
        try (InputStream sound = RuntimeEnvironment.getApplication().getResources()
                .openRawResource(com.gm11.pushsoundlib.R.raw.ba_app_push)) {
            byte[] header = new byte[4];
            assertEquals(4, sound.read(header));
            // RIFF is the container header of WAV audio, so the raw resource id opens the sound
            // file itself.
            assertArrayEquals("RIFF".getBytes(), header);
        }
    }
}
