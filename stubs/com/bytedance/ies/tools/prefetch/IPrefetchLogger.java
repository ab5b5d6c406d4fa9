// Stand-in for the prefetch library's IPrefetchLogger: where the library logs.
package com.bytedance.ies.tools.prefetch;

public interface IPrefetchLogger {
    void onLog(int level, String message);

    void onLog(int level, String message, Throwable throwable);
}
