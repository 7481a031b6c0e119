/*
 * Pairs each error with a fixed code and message, and renders both with the latest extra as a
 * small JSON object for delegates.
 */
package com.caltanix.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The errors the SDK hands to its delegates. The extra text says more about the latest occurrence.
 */
public enum CGError {
    SdkNotInstall(1001, "SDK not initialized"),
    AdInitError(3001, "Ad platform not initialized"),
    AdmobIdNullError(3002, "Admob ad unit id is empty"),
    MopubIdNullError(3003, "Mopub ad unit id is empty"),
    MaxIdNullError(3004, "Max ad unit id is empty"),
    AdmobShowAdFailNotLogin(3005, "Ad show failed: no user logged in"),
    MaxLoadAdFail(3006, "Max ad load failed"),
    MaxShowAdFail(3007, "Max ad show failed");

    private final int code;
    private final String message;
    /**
     * Each enum constant is one shared instance, so every holder of the same constant shares this
     * extra. Each setExtra overwrites it, and toJsonString reports the value set most recently.
     */
    private String extra = "";

    CGError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("code", code).put("message", message).put("extra", extra).toString();
        } catch (JSONException e) {
            // A failed build gives an empty string rather than null.
            return "";
        }
    }
}
