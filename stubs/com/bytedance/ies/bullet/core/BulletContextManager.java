// Stands in for the Bullet container's registry of page contexts by container id.
package com.bytedance.ies.bullet.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BulletContextManager {
    private static final BulletContextManager INSTANCE = new BulletContextManager();
    private final Map<String, BulletContext> contexts = new ConcurrentHashMap<>();

    public static BulletContextManager getInstance() {
        return INSTANCE;
    }

    public BulletContext getContext(String containerId) {
        return containerId == null ? null : contexts.get(containerId);
    }
}
