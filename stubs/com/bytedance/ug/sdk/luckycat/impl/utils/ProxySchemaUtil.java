// Stands in for the LuckyCat SDK core's proxy schema check: a schema of host "proxy" that carries the real one in its "url" parameter.
package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.net.Uri;

public class ProxySchemaUtil {
    public static boolean isProxySchema(String schema) {
        if (schema == null || schema.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(schema);
        return "proxy".equals(uri.getHost()) && uri.getQueryParameter("url") != null;
    }
}
