// Stands in for the LuckyCat SDK core's proxy schema mapping: the real schema a proxy schema carries.
package com.bytedance.ug.sdk.luckycat.impl.route;

import android.content.Context;
import android.net.Uri;

import com.bytedance.ug.sdk.luckycat.impl.utils.ProxySchemaUtil;

import org.json.JSONObject;

public class ProxySchemaV2 {
    public static String map(Context context, String schema, JSONObject extra) {
        if (!ProxySchemaUtil.isProxySchema(schema)) {
            return schema;
        }
        return Uri.parse(schema).getQueryParameter("url");
    }
}
