// Stands in for the LuckyCat SDK core's page container (the activity or dialog around a page view).
package com.bytedance.ug.sdk.luckycat.impl.lynx;

public interface ILuckyCatViewContainer {
    String getContainerID();
}
