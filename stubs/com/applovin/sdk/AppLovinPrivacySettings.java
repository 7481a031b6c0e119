// Stand-in for the AppLovin ad SDK's privacy settings: the user's consent, kept in the app's
// preferences.
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLovinPrivacySettings {
    private static final String KEY = "has_user_consent";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE);
    }

    public static boolean hasUserConsent(Context context) {
        return preferences(context).getBoolean(KEY, false);
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        preferences(context).edit().putBoolean(KEY, hasUserConsent).apply();
    }
}
