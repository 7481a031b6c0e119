/*
 * Sends the SDK's log records to Android's log, taking the priority from the record's level and
 * the tag from the record.
 */
package com.caltanix.sdk.utils;

import android.util.Log;

import com.caltanix.sdk.utils.LogUtils.bean.CGNormalReportLog;

public class LogUtil {
    /** Writes the log as one Android log line at its level. */
    public static void terminal(CGNormalReportLog log) {
        int priority;
        switch (log.getLogLevel()) {
            case e:
                priority = Log.ERROR;
                break;
            case m:
                priority = Log.INFO;
                break;
            default:
                // Level d, and any level added later, falls to DEBUG.
                priority = Log.DEBUG;
        }
        Log.println(priority, log.getTag(), log.toString());
    }
}
