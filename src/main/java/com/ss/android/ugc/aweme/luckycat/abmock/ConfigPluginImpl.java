/*
 * Config plugin whose stub hook is left empty, so it adds no config stubs.
 */
package com.ss.android.ugc.aweme.luckycat.abmock;

import com.bytedance.ies.abmock.datacenter.plugin.BaseConfigPlugin;

public class ConfigPluginImpl extends BaseConfigPlugin {
    @Override
    public void addConfigStub() {

    }
}
