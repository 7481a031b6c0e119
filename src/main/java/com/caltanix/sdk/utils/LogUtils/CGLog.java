/*
 * Enums that sort log records by type and by level.
 */
package com.caltanix.sdk.utils.LogUtils;

public class CGLog {
    public enum LogType {
        rum
    }

    /** d: debug, m: what the SDK reports, e: error. */
    public enum LogLevel {
        d,
        m,
        e
    }
}
