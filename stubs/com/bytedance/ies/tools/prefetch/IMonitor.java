// Stand-in for the prefetch library's IMonitor: told when configs load and when a fetch is answered.
package com.bytedance.ies.tools.prefetch;

public interface IMonitor {
    void onConfigLoaded(boolean success, String message);

    void onDataFetched(PrefetchRequest request, long duration, boolean success, PrefetchProcess.HitState hitState);
}
