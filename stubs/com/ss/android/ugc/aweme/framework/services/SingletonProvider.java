// Stand-in for the host app's service registry: asks its provider once and keeps the instance.
package com.ss.android.ugc.aweme.framework.services;

public class SingletonProvider<T> implements ServiceProvider<T> {
    private final ServiceProvider<T> provider;
    private volatile T instance;

    public SingletonProvider(ServiceProvider<T> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized T get() {
        if (instance == null) {
            instance = provider.get();
        }
        return instance;
    }
}
