// Stand-in for the host app's plug-in loader: the entry it calls to let a plug-in bind its services.
package com.ss.android.ugc.aweme.framework.services.plugin;

public interface IPluginBinder {
    void bindPluginSpi();
}
