// Stands in for the LuckyCat SDK core's page container (the activity or dialog around a page view).
package com.bytedance.ug.sdk.luckycat.impl.lynx;

public interface ILuckyCatViewContainer {
    String getContainerID();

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
