package com.bytedance.ug.sdk.luckycat.container.prefetch;

import org.json.JSONObject;

/**
 * The result of a fetch through the prefetch service.
 */
public interface ILuckyCatPrefetchResultListener {

    void onSucceed(LuckyCatPrefetchHttpResponse response, JSONObject extra);

    void onFailed(Throwable throwable, JSONObject extra);
}
