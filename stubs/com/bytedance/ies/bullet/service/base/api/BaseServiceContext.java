// Stand-in for the Bullet container framework: a service context with its context, debug flag and extra dependencies.
package com.bytedance.ies.bullet.service.base.api;

import android.content.Context;

import com.bytedance.ies.bullet.service.base.impl.DefaultDependencyProvider;

public class BaseServiceContext implements IServiceContext {
    private Context context;
    private final boolean debug;
    private final IDependencyProvider extra = new DefaultDependencyProvider();

    public BaseServiceContext(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public IDependencyProvider getExtra() {
        return extra;
    }

    public <T> T getDependency(Class<T> clazz) {
        return extra.get(clazz);
    }
}
