// Stands in for the LuckyCat SDK core's registry of open page containers by container id.
package com.bytedance.ug.sdk.luckycat.impl.lynx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LuckyCatContainerIDManager {
    private static final Map<String, IContainerIDView> VIEWS = new ConcurrentHashMap<>();

    public static void addContainerIDView(String containerID, IContainerIDView view) {
        VIEWS.put(containerID, view);
    }

    public static void removeContainerIDView(String containerID) {
        VIEWS.remove(containerID);
    }

    public static List<String> getAllContainerID() {
        return new ArrayList<>(VIEWS.keySet());
    }

    public static IContainerIDView getIContainerIDView(String containerID) {
        return containerID == null ? null : VIEWS.get(containerID);
    }
}
