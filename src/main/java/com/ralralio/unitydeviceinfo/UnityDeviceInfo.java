/*
 * Reports device facts to a Unity game: system memory, internal storage, display cutout insets,
 * the app's own storage use and the maker name. init finds the running Unity activity by
 * reflection and caches it in one field. The memory, inset and app storage getters read that field
 * without a null check, so init must run first. Sizes come back as whole mebibytes, cut down by
 * integer division.
 */
package com.ralralio.unitydeviceinfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

public class UnityDeviceInfo {
    /**
     * Bytes per mebibyte (1,048,576), the divisor for every size getter here.
     */
    private final static int MB = 1024 * 1024;

    /**
     * Stays null until getActivity finds the activity, and stays null if that lookup fails.
     */
    private Activity unityActivity = null;

    public void init() {
        getActivity();
    }

    /**
     * Does nothing once the field is set. On failure it prints the message and leaves the field
     * null, so a later init call tries again.
     */
    private void getActivity() {
        if (unityActivity == null) {
            try {
                Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
                Field f = classtype.getDeclaredField("currentActivity");
                // currentActivity is read as a static field, so the argument passed to get is
                // ignored.
                unityActivity = (Activity) (f.get(classtype));
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * Free system RAM in MB. For example, an availMem of 3,221,225,472 bytes divided by 1,048,576
     * gives 3072.
     */
    public long getSystemAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) unityActivity.getSystemService(Context
                .ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem / MB;
    }

    /**
     * Total system RAM in MB, taken from the same MemoryInfo snapshot that
     * getSystemAvailableMemory uses.
     */
    public long getSystemTotalMemory() {
        ActivityManager activityManager = (ActivityManager) unityActivity.getSystemService(Context
                .ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem / MB;
    }

    /**
     * The RAM level in MB below which the system treats memory as low.
     */
    public long getSystemMemoryThreshold() {
        ActivityManager activityManager = (ActivityManager) unityActivity.getSystemService(Context
                .ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.threshold / MB;
    }

    /**
     * Free space on the data partition in MB. The partition size is block size times block count:
     * 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, and dividing by 1,048,576
     * gives 3906.25, which truncates to 3906.
     */
    public long getSystemAvailableROM() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks / MB;
    }

    public long getSystemTotalROM() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return blockSize * totalBlocks / MB;
    }

    /**
     * Left cutout inset in pixels. The result is 0 below Android P, when the decor view has no
     * root insets yet, when there is no cutout, or when the cutout reports no bounding rects.
     */
    public int getSafeInsetLeft() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = unityActivity.getWindow();

            View decorView = window.getDecorView();

            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rectsDisplayCutout = displayCutout.getBoundingRects();
                    if (rectsDisplayCutout != null) {
                        if (rectsDisplayCutout.size() > 0) {
                            return displayCutout.getSafeInsetLeft();
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Mirrors getSafeInsetLeft for the right edge, with the same cases that yield 0.
     */
    public int getSafeInsetRight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = unityActivity.getWindow();

            View decorView = window.getDecorView();

            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rectsDisplayCutout = displayCutout.getBoundingRects();
                    if (rectsDisplayCutout != null) {
                        if (rectsDisplayCutout.size() > 0) {
                            return displayCutout.getSafeInsetRight();
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Sums app, cache and data bytes for this package over every storage volume and returns the
     * total in MB. A negative value tells where it stopped: -1 if a per-volume query threw, -2 if
     * the package lookup failed, and -3 for any other exception. The result is 0 below Android O.
     */
    public long getAppStorage() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                try {
                    StorageStatsManager storageStatsManager = (StorageStatsManager) unityActivity.getSystemService(Context.STORAGE_STATS_SERVICE);
                    StorageManager storageManager = (StorageManager) unityActivity.getSystemService(Context.STORAGE_SERVICE);
                    long total = 0;
                    String pkg = unityActivity.getPackageManager().getPackageInfo(unityActivity.getPackageName(), 0).packageName;
                    List<StorageVolume> volumeList = storageManager.getStorageVolumes();
                    for (StorageVolume volume : volumeList) {
                        UUID id;
                        String uuid = volume.getUuid();
                        try {
                            // An empty volume UUID is the default volume. A volume whose id is no
                            // UUID is skipped, so one odd volume does not abort the whole sum.
                            id = TextUtils.isEmpty(uuid) ? StorageManager.UUID_DEFAULT : UUID.fromString(uuid);
                        } catch (Exception e) {
                            continue;
                        }
                        StorageStats storageStats = null;
                        try {
                            // Queries stats for the current user only. A throw here ends the whole
                            // sum, unlike a bad volume id, which only skips that volume.
                            storageStats = storageStatsManager.queryStatsForPackage(id, pkg, android.os.Process.myUserHandle());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return -1; // some error
                        }
                        total += storageStats.getAppBytes() + storageStats.getCacheBytes() + storageStats.getDataBytes();
                    }
                    // The division happens once, after summing, so parts smaller than 1 MB still
                    // count toward the total.
                    return total / MB;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return -2; // some error
                }
            }
        } catch (Exception e) {
            return -3; // some error
        }
        return 0; // not supported
    }

    /**
     * Needs no activity, so it works before init.
     */
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
