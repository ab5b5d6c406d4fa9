// Stand-in for the Gecko SDK's BufferOutputStream: where a downloaded package is written (a file here).
package com.bytedance.geckox.buffer.stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BufferOutputStream extends OutputStream {
    private final OutputStream out;

    public BufferOutputStream(File file) throws IOException {
        out = new FileOutputStream(file);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
