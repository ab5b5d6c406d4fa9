// Stands in for the LuckyCat SDK core's reply of the host's ad (reward video) service.
package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

public interface IAdCallback {
    void onSuccess(JSONObject result);

    void onFailed(int errCode, String errMsg);
}
