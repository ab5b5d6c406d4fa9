// Stands in for the LuckyCat SDK core's background worker pool.
package com.bytedance.ug.sdk.luckycat.impl.network.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPlus {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ThreadPlus");
        thread.setDaemon(true);
        return thread;
    });

    public static void submitRunnable(Runnable runnable) {
        EXECUTOR.submit(runnable);
    }
}
