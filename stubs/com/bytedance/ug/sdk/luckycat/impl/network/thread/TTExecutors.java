// Stands in for the LuckyCat SDK core's thread pools: the normal pool for background work.
package com.bytedance.ug.sdk.luckycat.impl.network.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTExecutors {
    private static final ExecutorService NORMAL = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "luckycat-normal");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorService getNormalExecutor() {
        return NORMAL;
    }
}
