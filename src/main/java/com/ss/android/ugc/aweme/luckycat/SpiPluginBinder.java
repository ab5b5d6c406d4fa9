/*
 * Registers the Lynx service with the shared service manager when the plugin binds its service
 * interfaces.
 */
package com.ss.android.ugc.aweme.luckycat;

import com.ss.android.ugc.aweme.framework.services.ServiceManager;
import com.ss.android.ugc.aweme.framework.services.SingletonProvider;
import com.ss.android.ugc.aweme.framework.services.plugin.IPluginBinder;
import com.ss.android.ugc.aweme.goldbooster_api.ILuckyCatLynxService;

public class SpiPluginBinder implements IPluginBinder {
    @Override
    public void bindPluginSpi() {
        // Maps ILuckyCatLynxService to LuckyCatLynxServiceProvider, wrapped in a SingletonProvider
        // before being handed to the manager.
        ServiceManager.get().bind(ILuckyCatLynxService.class, new SingletonProvider(new LuckyCatLynxServiceProvider()));
    }
}
