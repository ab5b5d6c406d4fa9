// Stands in for the LuckyCat SDK core's reply of the host's share panel.
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface IShareCallback {
    void onSuccess(String channel);

    void onFailed(int errCode, String errMsg);
}
