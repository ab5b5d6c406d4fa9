/*
 * Supplies the Lynx service object; each call to get builds and returns a new
 * LuckyCatLynxServiceImpl.
 */
package com.ss.android.ugc.aweme.luckycat;

import com.ss.android.ugc.aweme.framework.services.ServiceProvider;
import com.ss.android.ugc.aweme.luckycat.lancet.LuckyCatLynxServiceImpl;

public class LuckyCatLynxServiceProvider implements ServiceProvider {
    @Override
    public Object get() {
        return new LuckyCatLynxServiceImpl();
    }
}
