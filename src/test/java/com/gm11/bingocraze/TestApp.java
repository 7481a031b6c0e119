/*
 * Starts UnityLaunchActivity from the package's launcher intent and runs it through create, start
 * and resume. It then drains the main looper, so work the app posts during start has run before a
 * test looks.
 */
package com.gm11.bingocraze;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.gm11.bingoalohalaunch.UnityLaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does: the launcher intent of the manifest. */
public final class TestApp {
    private TestApp() {
    }

    public static ActivityController<UnityLaunchActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        ActivityController<UnityLaunchActivity> controller =
                Robolectric.buildActivity(UnityLaunchActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Runs only tasks that are due now; delayed ones wait until the clock is advanced.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
