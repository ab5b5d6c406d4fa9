// Stands in for the lucky-dog service's reply of saving a bitmap to the album.
package com.bytedance.ug.sdk.luckydog.service;

public interface ISaveBitmapCallBack {
    void onSuccess();

    void onFail();

    void onNoPermission();
}
