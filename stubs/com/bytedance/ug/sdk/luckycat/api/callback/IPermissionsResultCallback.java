// Stands in for the LuckyCat SDK core's reply of the host's permission request.
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface IPermissionsResultCallback {
    void onGranted();

    void onDenied(String permission);
}
