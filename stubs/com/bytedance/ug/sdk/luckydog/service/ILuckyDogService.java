// Stands in for the lucky-dog (campaign) service the host may register.
package com.bytedance.ug.sdk.luckydog.service;

public interface ILuckyDogService {
    void onActivityBlockChanged(String key, String value);

    String getActHash(String activityId);
}
