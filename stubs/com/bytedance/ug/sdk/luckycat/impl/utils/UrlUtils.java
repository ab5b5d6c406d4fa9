// Stands in for the LuckyCat SDK core's UrlUtils: the test-environment (BOE) host swap, off in this build.
package com.bytedance.ug.sdk.luckycat.impl.utils;

public class UrlUtils {
    /** Without a BOE environment configured the URL is returned as it is. */
    public static String replaceBoeHost(String url) {
        return url;
    }
}
