// Stand-in for the prefetch library's PrefetchRequest: one request, by URL, method, params and headers.
package com.bytedance.ies.tools.prefetch;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/** Two requests are the same when method, URL and params match; headers do not count. */
public class PrefetchRequest {
    final String url;
    final String method;
    final TreeMap<String, String> params;
    final Map<String, String> headers;
    final boolean needCommonParams;

    public PrefetchRequest(String url, String method, Map<String, String> params, Map<String, String> headers, boolean needCommonParams) {
        this.url = url;
        this.method = method.toUpperCase();
        this.params = new TreeMap<>(params);
        this.headers = headers;
        this.needCommonParams = needCommonParams;
    }

    String key() {
        return method + " " + url + " " + new JSONObject(params);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url).put("method", method).put("params", new JSONObject(params))
                    .put("headers", new JSONObject(headers)).put("needCommonParams", needCommonParams);
        } catch (Exception ignored) {
        }
        return json;
    }
}
