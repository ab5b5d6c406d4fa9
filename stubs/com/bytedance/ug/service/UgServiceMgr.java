// Stand-in for the UG SDK's service registry: services bound by type.
package com.bytedance.ug.sdk.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UgServiceMgr {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void set(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
