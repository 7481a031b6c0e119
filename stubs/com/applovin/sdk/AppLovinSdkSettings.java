// Stand-in for the AppLovin ad SDK's settings: keeps what the Max helper sets.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private final Map<String, String> extraParameters = new HashMap<>();
    private boolean verboseLogging;
    private boolean muted;

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /**
     * These are only stored: unlike the SDK, logging and sound stay unchanged.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
