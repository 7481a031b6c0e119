/*
 * Starts other apps from an activity: the app that handles image capture, or a QR scanner with
 * manufacturer-specific camera fallbacks. Every launch goes through safedkStartActivity, which
 * logs and then skips null intents. A package with no launch intent therefore leads to no launch.
 */
package com.talribex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.MediaStore;

import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Locale;

public class ActivityHelpers {

    /**
     * Launch the device's default camera app.
     */
    public static void launchCameraApp(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Takes the first MATCH_DEFAULT_ONLY match as the default; an empty or null result leaves
        // the package name null.
        ResolveInfo defaultApp = resolveInfos != null && resolveInfos.size() > 0 ? resolveInfos.get(0) : null;
        String defaultAppName = defaultApp != null && defaultApp.activityInfo != null ? defaultApp.activityInfo.packageName : null;

        // Starts that package's launcher entry rather than the capture action itself.
        Intent launchApp = activity.getPackageManager().getLaunchIntentForPackage(defaultAppName);
        safedkStartActivity(activity, launchApp);
    }

    /**
     * Tries a QR scanner app first, then the stock camera on older Xiaomi and Samsung devices.
     */
    public static boolean tryLaunchQRScannerApp(Activity activity) {
        // Each later step runs only if the earlier ones failed. A missing package or an
        // ActivityNotFoundException moves on to the next candidate.
        boolean successfullyLaunchedQrApp = false;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.scanteam.qrcodereader");
        if (intent != null) {
            try {
                safedkStartActivity(activity, intent);
                successfullyLaunchedQrApp = true;
            } catch (ActivityNotFoundException e) {
            }
        }
        if (successfullyLaunchedQrApp) {
            return true;
        }

        // Lower-cased with Locale.ROOT, so the prefix checks do not depend on the device locale.
        final String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // The Xiaomi stock camera is tried only up to API 30 (R).
        if (manufacturer.startsWith("xiaomi") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            intent = activity.getPackageManager().getLaunchIntentForPackage("com.android.camera");
            if (intent != null) {
                try {
                    safedkStartActivity(activity, intent);
                    successfullyLaunchedQrApp = true;
                } catch (ActivityNotFoundException e) {
                }
            }
            if (successfullyLaunchedQrApp) {
                return true;
            }
        }

        // The Samsung camera is tried only up to API 29 (Q).
        if (manufacturer.startsWith("samsung") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            intent = activity.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.camera");
            if (intent != null) {
                try {
                    safedkStartActivity(activity, intent);
                    successfullyLaunchedQrApp = true;
                } catch (ActivityNotFoundException e) {
                }
            }
            if (successfullyLaunchedQrApp) {
                return true;
            }
        }

        // Reached when no candidate could be launched.
        return false;
    }

    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");

        // getLaunchIntentForPackage returns null for a package without a launch entry; such
        // intents are logged and then skipped.
        if (intent == null) {
            return;
        }

        activity.startActivity(intent);
    }
}
