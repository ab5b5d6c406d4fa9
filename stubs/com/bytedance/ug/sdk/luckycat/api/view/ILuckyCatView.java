// Stands in for the LuckyCat SDK core's page view: what the SDK and bridges call on a page.
package com.bytedance.ug.sdk.luckycat.api.view;

import android.view.View;

import org.json.JSONObject;

public interface ILuckyCatView {
    void sendEvent(String eventName, JSONObject params);

    default boolean isShowing() {
        return false;
    }

    default LuckyCatResourceInfo getResourceInfoByUrl(String url) {
        return null;
    }

    default void reloadUriIfNeed() {
    }

    default void loadUrl(String url) {
    }

    default View getRealView() {
        return null;
    }
}
