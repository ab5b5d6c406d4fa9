// Stand-in for the host app's experiment framework: a plug-in's config stubs.
package com.bytedance.ies.abmock.datacenter.plugin;

public abstract class BaseConfigPlugin {
    public abstract void addConfigStub();
}
