// Stand-in for the LuckyCat SDK core's app download manager of one page.
package com.bytedance.ug.sdk.luckycat.api.download;

import android.content.Context;

import org.json.JSONObject;

public interface ILuckyCatAppDownloadManager {
    void onDestroy();

    boolean downloadApp(Context context, JSONObject params);

    boolean cancelDownloadApp(JSONObject params);

    boolean subscribeApp(Context context, JSONObject params);

    boolean unSubscribeApp(JSONObject params);
}
