// Stand-in for the host app's service registry: a provider of one service instance.
package com.ss.android.ugc.aweme.framework.services;

public interface ServiceProvider<T> {
    T get();
}
