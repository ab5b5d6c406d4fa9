// Stands in for the Bullet container's interceptor naming a page's packages.
package com.bytedance.ies.bullet.service.schema.interceptor;

import java.util.List;

public class PackagesInterceptor {
    public PackagesInterceptor(List<String> packages) {
    }
}
