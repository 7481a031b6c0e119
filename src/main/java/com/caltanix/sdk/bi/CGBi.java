/*
 * Formats BI events as log records. Through its single shared instance, sdkSingleEventReport turns
 * the parameter map into JSON and writes it at level m, with the event name as eTag.
 */
package com.caltanix.sdk.bi;

import com.caltanix.sdk.utils.LogUtil;
import com.caltanix.sdk.utils.LogUtils.CGLog;
import com.caltanix.sdk.utils.LogUtils.bean.CGNormalReportLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's BI events. There is no BI server here: each event is written through LogUtil.
 */
public class CGBi {
    private static final CGBi instance = new CGBi();

    public enum BiSingleEventName {
        ad_revdata
    }

    private CGBi() {
    }

    public static CGBi getInstance() {
        return instance;
    }

    /**
     * A null params map makes new JSONObject(params) throw.
     */
    public void sdkSingleEventReport(BiSingleEventName eventName, Map<String, Object> params) {
        LogUtil.terminal(new CGNormalReportLog.Builder("CGBi", "bi")
                .logType(CGLog.LogType.rum)
                .logLevel(CGLog.LogLevel.m)
                .eTag(eventName.name())
                .logs(new JSONObject(params).toString())
                .build());
    }
}
