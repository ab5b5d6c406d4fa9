// Stands in for the LuckyCat SDK core's page hooks a container reports page show results to.
package com.bytedance.ug.sdk.luckycat.impl.lynx;

public interface IViewPageHook {
    void onPageShowSuccess();

    void errorPageShow(int errorCode, String errorMsg);
}
