// Stands in for the LuckyCat SDK core's reply of the host's wechat/alipay auth.
package com.bytedance.ug.sdk.luckycat.api.callback;

import org.json.JSONObject;

public interface IAuthCallback {
    void onSuccess(JSONObject result);

    void onFailed(int errCode, String errMsg);
}
