package com.bytedance.ug.sdk.luckycat.container.prefetch;

import com.bytedance.ug.sdk.luckycat.container.inject.IInjectDataCallback;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The prefetch service the SDK registers in UgServiceMgr: set-up, prefetch of a page's requests, the
 * prefetched data of a page, fetch through the prefetch cache, and the refresh after a Gecko update.
 */
public interface ILuckyCatPrefetchService {

    void initConfig(JSONObject businessData);

    void preFetch(String configApiPath, JSONObject params);

    void onGeckoUpdate(JSONObject data);

    boolean isEnable();

    CopyOnWriteArrayList<JSONObject> getPreFetchApiDataList(String url, IInjectDataCallback callback);

    void fetch(JSONObject params, ILuckyCatPrefetchResultListener listener, JSONObject ignorePrefetch);
}
