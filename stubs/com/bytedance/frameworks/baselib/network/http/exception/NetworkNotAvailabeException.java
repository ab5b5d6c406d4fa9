// Stand-in for the network layer's NetworkNotAvailabeException: the host could not be reached.
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

public class NetworkNotAvailabeException extends IOException {
    public NetworkNotAvailabeException(String message) {
        super(message);
    }
}
