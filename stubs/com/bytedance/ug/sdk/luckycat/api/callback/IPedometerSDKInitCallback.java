// Stands in for the LuckyCat SDK core's notice that the host's pedometer finished its set-up.
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface IPedometerSDKInitCallback {
    void onFinish();
}
