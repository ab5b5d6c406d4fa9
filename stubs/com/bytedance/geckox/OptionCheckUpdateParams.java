// Stand-in for the Gecko SDK's OptionCheckUpdateParams: the listener, priority and custom params of one check.
package com.bytedance.geckox;

import com.bytedance.geckox.listener.GeckoUpdateListener;

import java.util.Map;

public class OptionCheckUpdateParams {
    GeckoUpdateListener listener;
    int priority = -1;
    Map<String, Map<String, Object>> customParam;

    public OptionCheckUpdateParams setListener(GeckoUpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public OptionCheckUpdateParams setChannelUpdatePriority(int priority) {
        this.priority = priority;
        return this;
    }

    public OptionCheckUpdateParams setCustomParam(Map<String, ? extends Map<String, ?>> customParam) {
        this.customParam = (Map<String, Map<String, Object>>) (Map) customParam;
        return this;
    }
}
