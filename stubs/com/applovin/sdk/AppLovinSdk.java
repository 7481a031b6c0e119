// Stand-in for the AppLovin ad SDK, an ad service that needs its ad servers. Initialization
// answers on the main looper with the consent state that a test's own call set (UNKNOWN until
// then); the debugger only reports that it was asked for.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    public static final String VERSION = "stand-in";
    private static final String TAG = "AppLovinSdk";
    private static final AppLovinSdk instance = new AppLovinSdk();
    private static AppLovinSdkConfiguration.ConsentDialogState testConsentDialogState =
            AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;
    private String userIdentifier;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    /** For tests only: the consent state that later initializations report. */
    public static void setTestConsentDialogState(AppLovinSdkConfiguration.ConsentDialogState state) {
        testConsentDialogState = state;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        // Unlike the SDK, no server is contacted: the consent state is whatever the test set
        // before this call.
        final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(testConsentDialogState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void showMediationDebugger() {
        // Unlike the SDK, which opens its debugger screen, this only writes a log line.
        Log.i(TAG, "mediation debugger shown for " + mediationProvider);
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }
}
