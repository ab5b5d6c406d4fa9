// Stand-in for the prefetch library's ProcessListener: the end of a prefetch still in flight.
package com.bytedance.ies.tools.prefetch;

public interface ProcessListener {
    void onSucceed(INetworkExecutor.HttpResponse response);

    void onFailed(Throwable throwable);
}
