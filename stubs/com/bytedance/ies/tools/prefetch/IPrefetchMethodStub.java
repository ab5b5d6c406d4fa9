// Stand-in for the prefetch library's IPrefetchMethodStub: one fetch, through the prefetch cache or straight to the network.
package com.bytedance.ies.tools.prefetch;

import org.json.JSONObject;

public interface IPrefetchMethodStub {
    void invoke(JSONObject params);

    void invokeForceFallback(JSONObject params);
}
