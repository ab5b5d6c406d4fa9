// Stands in for the Bullet container's registry of page contexts by container id; no Bullet container runs here, so it holds none.
package com.bytedance.ies.bullet.core;

public class BulletContextManager {
    private static final BulletContextManager INSTANCE = new BulletContextManager();

    public static BulletContextManager getInstance() {
        return INSTANCE;
    }

    public BulletContext getContext(String containerId) {
        return null;
    }
}
