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

    // The SDK's optional modules, found by class name as the SDK core finds them, and registered once here.
    static {
        String[][] modules = {
                {"com.bytedance.ug.sdk.luckycat.container.prefetch.ILuckyCatPrefetchService",
                        "com.bytedance.ug.sdk.luckycat.container.prefetch.PrefetchManager"},
        };
        for (String[] module : modules) {
            try {
                SERVICES.put(Class.forName(module[0]), Class.forName(module[1]).getConstructor().newInstance());
            } catch (Throwable ignored) {
                // the module is not in this build
            }
        }
    }
}
