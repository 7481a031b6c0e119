/*
 * Exercises the launcher's companion code and the engine plug-ins on Robolectric. It covers the
 * deep-link forwarder and its read-once link, the install referrer across two launches,
 * device-info figures built from shadowed memory and storage services, cached vibration effects,
 * and the camera and QR-scanner launchers. Each test first fills the shadowed system state and
 * then reads it back through the plug-in, so the expected numbers follow from those inputs.
 */
package com.gm11.bingocraze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.gm11.bingoalohalaunch.InstallReferrerUtil;
import com.gm11.bingoalohalaunch.UnityLaunchActivity;
import com.gm11.vibration.BAVibrator;
import com.ralralio.unitydeviceinfo.UnityDeviceInfo;
import com.talribex.ActivityHelpers;
import com.talribex.deeplinkforwarder.DeepLinkForwarderActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

/** The deep-link forwarder, the referrer, and the engine's plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * Bytes in one mebibyte (1,048,576); the plug-ins report memory and storage in these units.
     */
    private static final long MB = 1024 * 1024;

    @Test
    public void deepLinkRestartsTheLauncherWithTheLinkOnce() {
        Uri link = Uri.parse("com.gm11.bingocraze://room/42");
        // setup() runs the forwarder through create, start and resume, during which it starts the
        // launcher and finishes itself.
        Activity forwarder = Robolectric.buildActivity(DeepLinkForwarderActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnityLaunchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getData());
        assertTrue(forwarder.isFinishing());
        // The link is handed out once: the first read returns it and clears it, so the second read
        // is null.
        assertEquals(link.toString(), DeepLinkForwarderActivity.getUnreadDeepLink());
        assertNull(DeepLinkForwarderActivity.getUnreadDeepLink());
    }

    @Test
    public void referrerIsKeptOnceTheStoreAnswersOk() {
        TestApp.launch();
        // No referrer is set yet, so the service answers unavailable and the source stays empty.
        assertEquals("", InstallReferrerUtil.getUtmSource());
        String referrer = "utm_source=friends&utm_medium=invite";
        // Set before the second launch, so that launch connects with OK and keeps the referrer.
        InstallReferrerClient.setTestReferrer(new ReferrerDetails(referrer, 1700000000L, 1700000100L, false));
        TestApp.launch();
        // The whole referrer string is kept, not only the utm_source value.
        assertEquals(referrer, InstallReferrerUtil.getUtmSource());
    }

    @Test
    public void deviceInfoReadsTheEnginesActivity() {
        Activity activity = TestApp.launch().get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 3 * 1024 * MB;
        // One byte short of 8193 MB; the expected 8192 shows that bytes are turned into MB by
        // truncating division.
        memory.totalMem = 8 * 1024 * MB + MB - 1;
        memory.threshold = 512 * MB;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Robolectric's StatFs uses 4096-byte blocks. The 2,000,000 total blocks are 8,192,000,000
        // bytes, or 7812.5 MB, reported as 7812. The 1,000,000 available blocks give 3906.25 MB,
        // reported as 3906.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000);
        StorageVolume volume = new StorageVolumeBuilder("internal", Environment.getDataDirectory(), "Internal",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setFsUuid(null).build();
        // The ROM figures expected below match the data directory's counts alone.
        StorageVolume sdCard = new StorageVolumeBuilder("public:8,1", new File("/storage/1A2B-3C4D"), "SD card",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).setFsUuid("1A2B-3C4D").build();
        shadowOf((StorageManager) activity.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(volume);
        shadowOf((StorageManager) activity.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(sdCard);
        StorageStats stats = new StorageStats();
        stats.codeBytes = 40 * MB;
        stats.dataBytes = 20 * MB;
        stats.cacheBytes = 5 * MB;
        // The stats are filed under the default volume UUID for this package.
        shadowOf((StorageStatsManager) activity.getSystemService(Context.STORAGE_STATS_SERVICE))
                .addStorageStats(StorageManager.UUID_DEFAULT, activity.getPackageName(), Process.myUserHandle(), stats);
        ShadowBuild.setManufacturer("Xiaomi");

        UnityDeviceInfo info = new UnityDeviceInfo();
        info.init();
        assertEquals(3072, info.getSystemAvailableMemory());
        assertEquals(8192, info.getSystemTotalMemory());
        assertEquals(512, info.getSystemMemoryThreshold());
        assertEquals(3906, info.getSystemAvailableROM());
        assertEquals(7812, info.getSystemTotalROM());
        // 65 is 40 + 20 + 5, so code, data and cache bytes are added together.
        assertEquals(65, info.getAppStorage());
        assertEquals(0, info.getSafeInsetLeft());
        assertEquals("Xiaomi", info.getManufacturer());
    }

    @Test
    public void vibratorPlaysCachedEffectsById() {
        Activity activity = TestApp.launch().get();
        Vibrator vibrator = ((VibratorManager) activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
        ShadowVibrator shadowVibrator = shadowOf(vibrator);
        BAVibrator baVibrator = new BAVibrator(activity);
        assertTrue(baVibrator.hasPredefined());

        int oneShot = baVibrator.createOneShot(50, 128);
        // The id is duration times 1000 plus amplitude: 50 * 1000 + 128 = 50128. Asking again for
        // the same pair returns the same id.
        assertEquals(50128, oneShot);
        assertEquals(oneShot, baVibrator.createOneShot(50, 128));
        // Out-of-range values are bounded before the id is made: 10000255 reads as 10000 ms and
        // amplitude 255.
        assertEquals(10000255, baVibrator.createOneShot(99999, 999));
        // Unknown ids, whether negative or never created, play nothing.
        baVibrator.play(-1);
        baVibrator.play(4242);
        assertFalse(shadowVibrator.isVibrating());
        baVibrator.play(oneShot);
        assertEquals(50, shadowVibrator.getMilliseconds());
        // After 100 ms the 50 ms one-shot has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(shadowVibrator.isVibrating());
        // A predefined effect constant is played with its own value as the id, with no create call
        // first.
        baVibrator.play(VibrationEffect.EFFECT_HEAVY_CLICK);
        assertTrue(shadowVibrator.isVibrating());

        // Without a vibrator both creators return -1.
        shadowVibrator.setHasVibrator(false);
        assertEquals(-1, baVibrator.createOneShot(10, 10));
        assertEquals(-1, baVibrator.createPredefinedEffect(VibrationEffect.EFFECT_TICK));
    }

    /** Makes the package's launch intent and, when given, the capture intent resolve to it. */
    private static void install(String packageName, String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.filter = new IntentFilter();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), info);
        if (action != null) {
            // Registered against the bare action intent, so any query for that action finds this
            // package.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
        }
    }

    private static String startedPackage(Activity activity) {
        // Takes the next started intent off the queue, so each start is seen only once; null when
        // nothing was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getPackageName();
    }

    @Test
    public void cameraAppStarts() {
        Activity activity = TestApp.launch().get();
        install("com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE);
        ActivityHelpers.launchCameraApp(activity);
        assertEquals("com.android.camera", startedPackage(activity));
    }

    @Test
    public void qrScannerFallsBackToTheVendorCameraOnOldDevices() {
        Activity activity = TestApp.launch().get();
        // No package is installed yet, so there is nothing to launch and false comes back.
        assertFalse(ActivityHelpers.tryLaunchQRScannerApp(activity));

        install("com.android.camera", null);
        install("com.sec.android.app.camera", null);
        // Build.VERSION.SDK_INT is final, so reflection sets it to pose as API 30.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        ShadowBuild.setManufacturer("Xiaomi");
        // On API 30 with the first manufacturer, the first camera package is chosen.
        assertTrue(ActivityHelpers.tryLaunchQRScannerApp(activity));
        assertEquals("com.android.camera", startedPackage(activity));
        ShadowBuild.setManufacturer("samsung");
        // The other manufacturer on API 30 gets no fallback at all, even with both cameras
        // installed.
        assertFalse(ActivityHelpers.tryLaunchQRScannerApp(activity));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        // At API 29 that manufacturer falls back to the second camera package.
        assertTrue(ActivityHelpers.tryLaunchQRScannerApp(activity));
        assertEquals("com.sec.android.app.camera", startedPackage(activity));

        install("com.scanteam.qrcodereader", null);
        // Once a scanner app is installed, it wins over both camera fallbacks.
        assertTrue(ActivityHelpers.tryLaunchQRScannerApp(activity));
        assertEquals("com.scanteam.qrcodereader", startedPackage(activity));
    }
}
