// Stand-in for the network layer's retrofit TypedOutput: a request body with its content type.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
    String mimeType();

    void writeTo(OutputStream out) throws IOException;
}
