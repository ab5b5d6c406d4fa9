// Stand-in for the LuckyCat SDK core's page hook: the container reports each loading stage to it, and it logs them.
package com.bytedance.ug.sdk.luckycat.impl.browser.webview;

import com.bytedance.ug.sdk.luckycat.impl.model.PageLoadReason;
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog;

public class PageHook {
    protected void log(String stage) {
        ALog.i("PageHook", stage);
    }

    public void loadUrl(String url) { log("loadUrl " + url); }
    public void pageLoadStart(String url, PageLoadReason reason) { log("pageLoadStart " + reason); }
    public void tryInitLynx(boolean inited) { log("tryInitLynx " + inited); }
    public void showLoading() { log("showLoading"); }
    public void dismissLoading(String reason) { log("dismissLoading " + reason); }
    public void errorPageShow(int code, String msg) { log("errorPageShow " + code + " " + msg); }
    public void errorPageClick(int code) { log("errorPageClick " + code); }
    public void onPageStarted(String url) { log("onPageStarted"); }
    public void onFirstScreen() { log("onFirstScreen"); }
    public void onPageFinished(String url) { log("onPageFinished"); }
    public void onLoadTemplateSuccess() { log("onLoadTemplateSuccess"); }
    public void onLoadResourceSuccess() { log("onLoadResourceSuccess"); }
    public void onStartLoadTemplateReady() { log("onStartLoadTemplateReady"); }
    public void onLoadTemplateReady() { log("onLoadTemplateReady"); }
    public void onStartReadTemplate() { log("onStartReadTemplate"); }
    public void onReadTemplateSuccess() { log("onReadTemplateSuccess"); }
    public void onRenderStart() { log("onRenderStart"); }
    public void onRenderEnd() { log("onRenderEnd"); }
}
