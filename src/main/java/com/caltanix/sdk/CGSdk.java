/*
 * onCreate must come first. It records the application and host activity in ContextUtils and
 * registers lifecycle and network callbacks once per application. It then initializes the
 * advertising module from the config's "advertising" section, and only after that sets the
 * installed flag. Later events go to every entry of MODULES. Pause, resume and destroy are passed
 * on only for the host activity, while any resumed activity becomes the current one.
 */
package com.caltanix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;

import com.caltanix.sdk.advertising.CGAdvertising;
import com.caltanix.sdk.utils.ConfigUtils;
import com.caltanix.sdk.utils.ContextUtils;
import com.caltanix.sdk.utils.LogUtil;
import com.caltanix.sdk.utils.LogUtils.CGLog;
import com.caltanix.sdk.utils.LogUtils.bean.CGNormalReportLog;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * The SDK's entry: the host activity hands it its start, results and the user's log-in, and it
 * hands them on to its modules, set up from the config asset.
 */
public class CGSdk {
    private static final String LOG_TAG = "CGSdk";
    private static final String MODULE = "sdk";
    private static final String ADVERTISING_CONFIG = "advertising";

    /**
     * Set true at the end of onCreate even when module initialization throws, so it means onCreate
     * ran, not that every module is ready.
     */
    private static boolean sdkInstalled = false;
    /**
     * Remembers which application already has callbacks, so repeated onCreate calls with it don't
     * register them twice.
     */
    private static Application followedApplication;
    /**
     * Weak, so a destroyed host isn't kept alive; it starts empty, so before onCreate no activity
     * matches it.
     */
    private static WeakReference<Activity> hostActivity = new WeakReference<>(null);

    /**
     * Every forwarded event goes to each entry in array order; a module must be listed here to
     * receive any of them.
     */
    private static final BaseModule[] MODULES = {CGAdvertising.getInstance()};

    public static boolean isSdkInstalled() {
        return sdkInstalled;
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Filled first, so the application and activity are already set when follow and initialize
        // run.
        ContextUtils.setApplication(activity.getApplication());
        ContextUtils.setCurrentActivity(activity);
        hostActivity = new WeakReference<>(activity);
        follow(activity.getApplication());

        // A missing or unreadable asset yields an empty object, so optJSONObject returns null and
        // initialize receives null.
        JSONObject config = ConfigUtils.loadConfig(activity);
        try {
            CGAdvertising.getInstance().initialize(config.optJSONObject(ADVERTISING_CONFIG));
        } catch (Exception e) {
            log(CGLog.LogLevel.e, "onCreate", "advertising module failed to initialize: " + e);
        }
        sdkInstalled = true;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseModule module : MODULES) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** No module takes permission results in this version: the call is only reported. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log(CGLog.LogLevel.d, "onRequestPermissionsResult", String.format("requestCode: %d, permissions: %s, results: %s",
                requestCode, Arrays.toString(permissions), Arrays.toString(grantResults)));
    }

    /** Writes the event through LogUtil; there is no analytics server here. */
    public static void traceData(String eventName, JSONObject data, int type) {
        // Level m becomes Android INFO in LogUtil; the event name goes in eTag, and the type and
        // data go in logs.
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, MODULE)
                .logType(CGLog.LogType.rum)
                .logLevel(CGLog.LogLevel.m)
                .methodName("traceData")
                .eTag(eventName)
                .logs("type " + type + ": " + data)
                .build());
    }

    public static void onUserLogin(String uid) {
        // The user is stored before modules are told, so a module reading
        // ContextUtils.getCurrentUser inside onUserLogin already sees the new uid.
        ContextUtils.setCurrentUser(new ContextUtils.User(uid));
        for (BaseModule module : MODULES) {
            module.onUserLogin(uid);
        }
    }

    public static void onUserLogout() {
        // Cleared first, so modules handling the logout see no current user.
        ContextUtils.setCurrentUser(null);
        for (BaseModule module : MODULES) {
            module.onUserLogout();
        }
    }

    /**
     * Follows the activity in front, hands the host activity's pause, resume and destroy to the
     * modules, and network changes too. Once for each application.
     */
    private static void follow(Application application) {
        // Compares by reference: the same application returns here, while a different one replaces
        // the record and gets its own callbacks.
        if (application == followedApplication) {
            return;
        }
        followedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ContextUtils.setCurrentActivity(activity);
                // Checked by identity; once the host is collected, get returns null and no real
                // activity matches.
                if (activity == hostActivity.get()) {
                    for (BaseModule module : MODULES) {
                        module.onResume();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == hostActivity.get()) {
                    for (BaseModule module : MODULES) {
                        module.onPause();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is still the recorded one, so a newer
                // activity that already resumed stays recorded.
                if (activity == ContextUtils.getCurrentActivity()) {
                    ContextUtils.setCurrentActivity(null);
                }
                if (activity == hostActivity.get()) {
                    for (BaseModule module : MODULES) {
                        module.onDestroy();
                    }
                }
            }
        });
        // registerDefaultNetworkCallback needs API 24; below that, modules never get
        // netWorkConnection calls.
        if (Build.VERSION.SDK_INT >= 24) {
            ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivity.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    networkChanged(true);
                }

                @Override
                public void onLost(Network network) {
                    networkChanged(false);
                }
            });
        }
    }

    /**
     * Reached from the connectivity callbacks, which are registered without a Handler and so
     * arrive on a framework thread, not the main thread.
     */
    private static void networkChanged(boolean isConnect) {
        for (BaseModule module : MODULES) {
            module.netWorkConnection(isConnect);
        }
    }

    private static void log(CGLog.LogLevel level, String method, String logs) {
        LogUtil.terminal(new CGNormalReportLog.Builder(LOG_TAG, MODULE)
                .logLevel(level)
                .methodName(method)
                .logs(logs)
                .build());
    }
}
