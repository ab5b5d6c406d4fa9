// Stands in for the Bullet container's schema service: the configs bound to page URIs.
package com.bytedance.ies.bullet.service.sdk;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchemaService {
    private static final SchemaService INSTANCE = new SchemaService();
    private final Map<Uri, SchemaConfig> configs = new ConcurrentHashMap<>();

    public static SchemaService getInstance() {
        return INSTANCE;
    }

    public void bindConfig(Uri uri, SchemaConfig config) {
        configs.put(uri, config);
    }
}
