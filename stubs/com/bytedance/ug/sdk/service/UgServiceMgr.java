// Stands in for the UG service registry: services by interface; it registers the plug-in's prefetch module.
package com.bytedance.ug.sdk.service;

import com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchService;
import com.bytedance.ug.sdk.luckycat.container.prefetch.PrefetchManager;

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

    // The SDK's prefetch module, registered once here.
    static {
        SERVICES.put(ILuckyCatPrefetchService.class, new PrefetchManager());
    }
}
