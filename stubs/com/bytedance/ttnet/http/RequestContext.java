// Stand-in for the network layer's RequestContext: per-request timeouts in milliseconds.
package com.bytedance.ttnet.http;

public class RequestContext {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
}
