/*
 * A log record made by its fluent Builder. getTag, getLogLevel and toString read from the builder,
 * and toString renders the module in brackets followed by each set field as name=value.
 */
package com.caltanix.sdk.utils.LogUtils.bean;

import com.caltanix.sdk.utils.LogUtils.CGLog;

/**
 * One log line of a module: a tag, the module, and the fields its Builder set.
 */
public class CGNormalReportLog {
    public static final String ADVERTISING_MODULE = "advertising";

    /**
     * Holds the builder itself and reads its fields on every call; build makes no copy.
     */
    private final Builder builder;

    private CGNormalReportLog(Builder builder) {
        this.builder = builder;
    }

    public String getTag() {
        return builder.tag;
    }

    public CGLog.LogLevel getLogLevel() {
        return builder.logLevel;
    }

    @Override
    public String toString() {
        // For example, module "sdk", method "traceData" and logs "x" give "[sdk] method=traceData
        // logs=x". Unset fields are skipped, and the rest appear in the fixed order type, method,
        // eTag, state, params, logs.
        StringBuilder line = new StringBuilder("[" + builder.module + "]");
        append(line, "type", builder.logType);
        append(line, "method", builder.methodName);
        append(line, "eTag", builder.eTag);
        append(line, "state", builder.currentState);
        append(line, "params", builder.eventParams);
        append(line, "logs", builder.logs);
        return line.toString();
    }

    private static void append(StringBuilder line, String name, Object value) {
        // Only null is skipped; an empty string still prints as "name=".
        if (value != null) {
            line.append(' ').append(name).append('=').append(value);
        }
    }

    public static class Builder {
        private final String tag;
        private final String module;
        private CGLog.LogType logType;
        /**
         * Stays d, which LogUtil maps to DEBUG, unless logLevel is called.
         */
        private CGLog.LogLevel logLevel = CGLog.LogLevel.d;
        private String logs;
        private String eventParams;
        private String currentState;
        private String methodName;
        private String eTag;

        /**
         * The tag becomes the Android log tag, and the module becomes the bracketed prefix.
         */
        public Builder(String tag, String module) {
            this.tag = tag;
            this.module = module;
        }

        public Builder logType(CGLog.LogType logType) {
            this.logType = logType;
            return this;
        }

        public Builder logLevel(CGLog.LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder logs(String logs) {
            this.logs = logs;
            return this;
        }

        public Builder eventParams(String eventParams) {
            this.eventParams = eventParams;
            return this;
        }

        public Builder currentState(String currentState) {
            this.currentState = currentState;
            return this;
        }

        public Builder methodName(String methodName) {
            this.methodName = methodName;
            return this;
        }

        public Builder eTag(String eTag) {
            this.eTag = eTag;
            return this;
        }

        public CGNormalReportLog build() {
            return new CGNormalReportLog(this);
        }
    }
}
