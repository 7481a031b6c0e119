/*
 * Starts the app through its launcher intent under Robolectric, prints the started activity's
 * name, and checks that the SDK came up.
 */
package com.gm11.bingocraze;

import static org.junit.Assert.assertTrue;

import com.caltanix.sdk.CGSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: Android's launcher intent starts the app under Robolectric with the
 * shipped config, and the app's log lines are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Sends every log line, for all tags, to standard output as it is written.
        ShadowLog.stream = System.out;
        System.out.println("Started " + TestApp.launch().get().getLocalClassName());
        assertTrue(CGSdk.isSdkInstalled());
    }
}
