// Stand-in for the host app's service registry: binds a service type to a provider and gives it back.
package com.ss.android.ugc.aweme.framework.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<Class<?>, ServiceProvider<?>> providers = new ConcurrentHashMap<>();

    public static ServiceManager get() {
        return INSTANCE;
    }

    public <T> void bind(Class<T> type, ServiceProvider<?> provider) {
        providers.put(type, provider);
    }

    public <T> T getService(Class<T> type) {
        ServiceProvider<?> provider = providers.get(type);
        return provider == null ? null : type.cast(provider.get());
    }
}
