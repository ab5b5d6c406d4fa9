// Stands in for the Bullet container's interceptor adding a bundle's values to a page's schema.
package com.bytedance.ies.bullet.service.schema.interceptor;

import android.os.Bundle;

public class BundleInterceptor {
    private final Bundle bundle;

    public BundleInterceptor(Bundle bundle) {
        this.bundle = bundle;
    }
}
