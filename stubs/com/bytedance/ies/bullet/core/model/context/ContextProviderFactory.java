// Stands in for the Bullet container's context holder: instances by type that a Bullet container hands its bridges.
package com.bytedance.ies.bullet.core.model.context;

import java.util.HashMap;
import java.util.Map;

public class ContextProviderFactory {
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public <T> void registerHolder(Class<T> clazz, T instance) {
        instances.put(clazz, instance);
    }

    @SuppressWarnings("unchecked")
    public <T> T provideInstance(Class<T> clazz) {
        return (T) instances.get(clazz);
    }
}
