// Stands in for the LuckyCat SDK core's reply of the host's sign-in.
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface ILoginCallback {
    void loginSuccess();

    void loginFailed(int errCode, String errMsg);
}
