// Stands in for the Bullet container's schema config: interceptors that add to a page's schema.
package com.bytedance.ies.bullet.service.sdk;

import java.util.ArrayList;
import java.util.List;

public class SchemaConfig {
    private final List<Object> interceptors = new ArrayList<>();

    public void addInterceptor(Object interceptor) {
        interceptors.add(interceptor);
    }
}
