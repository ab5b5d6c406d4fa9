// Stands in for the Bullet container's page context: its scene, schema and timing.
package com.bytedance.ies.bullet.core;

import com.bytedance.ies.bullet.service.schema.SchemaModelUnion;

public class BulletContext {
    public static class PerfMetric {
        public long getTimeStamp(String key) {
            return 0;
        }
    }

    public PerfMetric getBulletPerfMetric() {
        return null;
    }

    public String getScene() {
        return null;
    }

    public SchemaModelUnion getSchemaModelUnion() {
        return null;
    }
}
