// Stands in for the LuckyCat SDK core's listener of download events, which a container sends on to its page.
package com.bytedance.ug.sdk.luckycat.api.download;

import org.json.JSONObject;

public interface ILuckyCatAppDownloadCallback {
    void notifyDownloadEvent(String event, JSONObject params);
}
