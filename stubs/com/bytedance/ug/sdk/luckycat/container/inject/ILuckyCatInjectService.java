// Stands in for the LuckyCat SDK core's inject service type: prefetched API data injected into a page.
package com.bytedance.ug.sdk.luckycat.container.inject;

import org.json.JSONObject;

public interface ILuckyCatInjectService {
    void clearPrefetchApiData();

    void addPrefetchApiData(JSONObject prefetchApiModel, IInjectDataCallback callback);
}
