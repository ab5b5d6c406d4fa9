// Stands in for the UG service registry: services by interface.
package com.bytedance.ug.sdk.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UgServiceMgr {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void set(Class<T> clazz, T service) {
        if (service == null) {
            SERVICES.remove(clazz);
        } else {
            SERVICES.put(clazz, service);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        return (T) SERVICES.get(clazz);
    }
}
