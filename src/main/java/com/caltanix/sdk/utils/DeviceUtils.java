/*
 * Makes a new random version 4 UUID string on each call.
 */
package com.caltanix.sdk.utils;

import java.util.UUID;

public class DeviceUtils {
    public static String createUuid() {
        return UUID.randomUUID().toString();
    }
}
