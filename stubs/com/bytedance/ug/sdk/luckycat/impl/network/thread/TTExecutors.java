// Stand-in for the LuckyCat SDK core's thread pools.
package com.bytedance.ug.sdk.luckycat.impl.network.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTExecutors {
    private static final ExecutorService NORMAL = Executors.newCachedThreadPool();

    public static ExecutorService getNormalExecutor() {
        return NORMAL;
    }
}
