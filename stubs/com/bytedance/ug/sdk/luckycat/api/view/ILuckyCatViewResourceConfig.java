// Stand-in for the LuckyCat SDK core's per-page resource config: a cache by key (such as "resource_info").
package com.bytedance.ug.sdk.luckycat.api.view;

public interface ILuckyCatViewResourceConfig {
    Object getCache(String key);
}
