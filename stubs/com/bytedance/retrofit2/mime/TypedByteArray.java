// Stand-in for the network layer's retrofit TypedByteArray: a body held as bytes.
package com.bytedance.retrofit2.mime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TypedByteArray implements TypedInput, TypedOutput {
    private final String mimeType;
    private final byte[] bytes;

    public TypedByteArray(String mimeType, byte[] bytes, String... stringParts) {
        this.mimeType = mimeType == null ? "application/octet-stream" : mimeType;
        this.bytes = bytes;
    }

    public String mimeType() {
        return mimeType;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

    public InputStream in() {
        return new ByteArrayInputStream(bytes);
    }
}
