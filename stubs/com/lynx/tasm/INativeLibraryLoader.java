// Stand-in for the Lynx engine: the host's loader of native libraries.
package com.lynx.tasm;

public interface INativeLibraryLoader {
    void loadLibrary(String name);
}
