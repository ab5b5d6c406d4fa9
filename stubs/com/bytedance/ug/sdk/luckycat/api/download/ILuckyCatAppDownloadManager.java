// Stands in for the LuckyCat SDK core's app download manager (the host's ad download service) that a container hands its bridges.
package com.bytedance.ug.sdk.luckycat.api.download;

import android.content.Context;

import org.json.JSONObject;

public interface ILuckyCatAppDownloadManager {
    boolean downloadApp(Context context, JSONObject params);

    boolean cancelDownloadApp(JSONObject params);

    boolean subscribeApp(Context context, JSONObject params);

    boolean unSubscribeApp(JSONObject params);
}
