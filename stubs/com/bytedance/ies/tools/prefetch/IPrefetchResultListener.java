// Stand-in for the prefetch library's IPrefetchResultListener: the result of a fetch.
package com.bytedance.ies.tools.prefetch;

public interface IPrefetchResultListener {
    void onSucceed(INetworkExecutor.HttpResponse response);

    void onFailed(Throwable throwable);

    abstract class Stub implements IPrefetchResultListener {
    }
}
