// Stand-in for the network layer's UrlUtils: splits a URL into its base and its path, moving the query into a map.
package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;
import android.util.Pair;

import java.util.Map;

public class UrlUtils {
    /** "http://h:1/a/b?x=1" gives ("http://h:1", "/a/b") and puts x=1 into params. */
    public static Pair<String, String> parseUrl(String url, Map<String, String> params) {
        Uri uri = Uri.parse(url);
        if (params != null) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        String base = uri.getScheme() + "://" + uri.getEncodedAuthority();
        String path = uri.getEncodedPath();
        return new Pair<>(base, path == null || path.isEmpty() ? "/" : path);
    }
}
