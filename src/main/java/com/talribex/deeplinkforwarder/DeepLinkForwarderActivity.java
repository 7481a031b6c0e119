/*
 * Forwarding activity that takes an incoming link and keeps it for a single later read. It
 * relaunches the app's own launch activity with the same URI, then finishes itself.
 */
package com.talribex.deeplinkforwarder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.safedk.android.utils.Logger;

public class DeepLinkForwarderActivity extends Activity {

    private static final String TAG = "HR.DeepLinkForwarder";

    private static String unreadDeepLink = null;

    /**
     * Read-once: the first call after a link arrives returns it and clears it. Later calls return
     * null until another link comes in.
     */
    public static String getUnreadDeepLink() {
        String deepLink = unreadDeepLink;
        if (deepLink != null) {
            unreadDeepLink = null;
            return deepLink;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "data = " + data.toString());
        }
        // The URI travels on the launch intent and is also stored as a string for
        // getUnreadDeepLink.
        launchIntent.setData(data);
        unreadDeepLink = data.toString();
        // Started from the application context rather than this activity, just before finish
        // closes the forwarder.
        safedkStartActivity(getApplicationContext(), launchIntent);
        finish();
    }

    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");

        if(intent == null)
        {
            return;
        }

        context.startActivity(intent);
    }
}
