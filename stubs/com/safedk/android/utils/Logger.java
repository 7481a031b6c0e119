// Stand-in for the SafeDK logger that the instrumented calls report through: writes to the
// Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
