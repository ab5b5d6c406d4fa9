// Stand-in for the LuckyCat SDK core's download callback: download events for the page.
package com.bytedance.ug.sdk.luckycat.api.download;

import org.json.JSONObject;

public interface ILuckyCatAppDownloadCallback {
    void notifyDownloadEvent(String event, JSONObject params);
}
