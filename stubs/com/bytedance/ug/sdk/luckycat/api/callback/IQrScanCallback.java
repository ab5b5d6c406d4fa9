// Stands in for the LuckyCat SDK core's reply of the host's QR scanner.
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface IQrScanCallback {
    void onSuccess(boolean isNeedJump, String jumpUrl, String scanData);

    void onFailed(int errCode, String errMsg);
}
