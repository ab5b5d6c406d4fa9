// Stand-in for the LuckyCat SDK core's app download manager of one page.
package com.bytedance.ug.sdk.luckycat.api.download;

public interface ILuckyCatAppDownloadManager {
    void onDestroy();
}
