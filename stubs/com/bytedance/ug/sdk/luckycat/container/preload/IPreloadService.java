// Stands in for the LuckyCat SDK core's preload service type: told when offline packages changed.
package com.bytedance.ug.sdk.luckycat.container.preload;

public interface IPreloadService {
    void geckoUpdate();
}
