// Stands in for the LuckyCat SDK core's page container (the activity or dialog around a page view).
package com.bytedance.ug.sdk.luckycat.impl.lynx;

public interface ILuckyCatViewContainer {
    String getContainerID();

    default boolean isDebug() {
        return false;
    }

    /** Settings of the page such as "auto_retry_interval", "load_timeout", "enable_load_timeout". */
    default android.os.Bundle getExtra() {
        return android.os.Bundle.EMPTY;
    }

    default boolean enableAutoRetry() {
        return false;
    }

    default void loadUrl(com.bytedance.ug.sdk.luckycat.impl.model.PageLoadReason reason) {
    }

    default boolean isTab() {
        return false;
    }

    default boolean isThisFragmentSelected() {
        return false;
    }

    /** Whether the back key goes to the page instead of closing; false when the container cannot. */
    default boolean setBackKeyIntercepted(boolean intercepted) {
        return false;
    }

    /** The page told the container whether it is ready. */
    default void onPageReady(boolean isReady) {
    }

    default IViewPageHook getViewPageHook() {
        return null;
    }

    default String getCurrentUrl() {
        return null;
    }
}
