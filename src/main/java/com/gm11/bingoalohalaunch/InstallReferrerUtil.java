/*
 * Fetches the Play install referrer through InstallReferrerClient and keeps it in a static string
 * that getUtmSource returns. init returns at once and the listener fills the value later. Until an
 * OK callback has stored something, getUtmSource yields the empty string. After that it keeps the
 * last stored value. Each path through the setup callback ends the connection, including failures
 * while reading details.
 */
package com.gm11.bingoalohalaunch;

import android.app.Activity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class InstallReferrerUtil {
    /**
     * Shared by all callers; only replaced when the referrer is read after an OK response.
     */
    private static String utm_source = "";

    public static void init(Activity activity) {
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(activity).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                            // The whole referrer string is stored as returned; no utm_source
                            // parameter is extracted from it.
                            utm_source = referrerUrl;

                            referrerClient.endConnection();
                        } catch (Exception e) {
                            referrerClient.endConnection();
                        }
                        break;
                    default:
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    public static String getUtmSource() {
        return utm_source;
    }
}
