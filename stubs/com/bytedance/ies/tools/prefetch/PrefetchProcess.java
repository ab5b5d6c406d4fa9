// Stand-in for the prefetch library's PrefetchProcess: one prefetched request, in flight or done, with its expiry.
package com.bytedance.ies.tools.prefetch;

import java.util.ArrayList;
import java.util.List;

public class PrefetchProcess {
    public enum HitState {
        /** answered from a finished prefetch */
        CACHED,
        /** answered when the prefetch in flight ends */
        PENDING,
        /** no usable prefetch: sent to the network */
        FALLBACK
    }

    private final PrefetchRequest request;
    private final long startTimeStamp;
    private final long expires;
    private final List<ProcessListener> listeners = new ArrayList<>();
    private INetworkExecutor.HttpResponse response;
    private Throwable error;

    /** expires is in seconds from startTimeStamp (ms). */
    PrefetchProcess(PrefetchRequest request, long startTimeStamp, long expires) {
        this.request = request;
        this.startTimeStamp = startTimeStamp;
        this.expires = expires;
    }

    public PrefetchRequest getRequest() {
        return request;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public long getExpires() {
        return expires;
    }

    /** null while in flight or after a failure */
    public synchronized INetworkExecutor.HttpResponse getResponse() {
        return response;
    }

    synchronized boolean isFailed() {
        return error != null;
    }

    boolean isExpired(long now) {
        return now - startTimeStamp >= expires * 1000;
    }

    /** A finished process calls the listener at once. */
    public void attachListener(ProcessListener listener) {
        INetworkExecutor.HttpResponse done;
        Throwable failed;
        synchronized (this) {
            done = response;
            failed = error;
            if (done == null && failed == null) {
                listeners.add(listener);
                return;
            }
        }
        if (done != null) {
            listener.onSucceed(done);
        } else {
            listener.onFailed(failed);
        }
    }

    void finish(INetworkExecutor.HttpResponse response, Throwable error) {
        List<ProcessListener> waiting;
        synchronized (this) {
            this.response = response;
            this.error = error;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ProcessListener listener : waiting) {
            if (response != null) {
                listener.onSucceed(response);
            } else {
                listener.onFailed(error);
            }
        }
    }
}
