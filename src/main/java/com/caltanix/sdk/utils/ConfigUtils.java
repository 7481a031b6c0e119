/*
 * Reads the JSON config asset into a static copy that getConfigParams later reads, so loadConfig
 * must run first. Until it does, params lookups see an empty object and return "".
 */
package com.caltanix.sdk.utils;

import android.content.Context;

import com.caltanix.sdk.utils.LogUtils.CGLog;
import com.caltanix.sdk.utils.LogUtils.bean.CGNormalReportLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The SDK's config, read from the app's assets.
 */
public class ConfigUtils {
    public static final String CONFIG_FILE = "cgsdk_config.json";
    private static JSONObject config = new JSONObject();

    /** Reads the config asset; an unreadable one is reported and leaves an empty config. */
    public static JSONObject loadConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in chunks of up to 4096 bytes until read stops returning bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Invalid JSON throws here and is handled like a missing file.
            config = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            config = new JSONObject();
            LogUtil.terminal(new CGNormalReportLog.Builder("ConfigUtils", "sdk")
                    .logLevel(CGLog.LogLevel.e)
                    .logs("config " + CONFIG_FILE + " unreadable: " + e)
                    .build());
        }
        return config;
    }

    /** A value of the config's "params", or "" when it has none. */
    public static String getConfigParams(String key) {
        JSONObject params = config.optJSONObject("params");
        // Non-string values come back as their string form; for example, a number 3 gives "3".
        return params == null ? "" : params.optString(key, "");
    }
}
