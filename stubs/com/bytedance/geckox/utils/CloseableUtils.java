// Stand-in for the Gecko SDK's CloseableUtils: closes quietly.
package com.bytedance.geckox.utils;

import java.io.Closeable;

public class CloseableUtils {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
