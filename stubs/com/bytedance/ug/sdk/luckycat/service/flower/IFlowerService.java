// Stand-in for the LuckyCat SDK core's Flower service, which adds its own bridges to a page.
package com.bytedance.ug.sdk.luckycat.service.flower;

import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.sdk.bridge.js.delegate.JsCallInterceptor;

public interface IFlowerService {
    void registerBridges(XContextProviderFactory factory, JsCallInterceptor interceptor);
}
