// Stand-in for the host app's API module: the service this plug-in offers to the host.
package com.ss.android.ugc.aweme.goldbooster_api;

public interface ILuckyCatLynxService {
    void initLynxEnv();
}
