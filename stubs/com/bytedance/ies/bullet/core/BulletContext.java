// Stands in for the Bullet container's page context: its scene, schema and timing.
package com.bytedance.ies.bullet.core;

import android.net.Uri;

public class BulletContext {
    public static class PerfMetric {
        public long getTimeStamp(String key) {
            return 0;
        }
    }

    public static class SchemaData {
        public Uri getOriginUrl() {
            return null;
        }
    }

    public static class SchemaModelUnion {
        public SchemaData getSchemaData() {
            return null;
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
