// Stand-in for the Lynx engine's environment: initialised once per process.
package com.lynx.tasm;

import android.content.Context;

public class LynxEnv {
    private static final LynxEnv INSTANCE = new LynxEnv();
    private volatile Context context;

    public static LynxEnv inst() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    // ---- What the canvas behaviours use: the host's native library loader and the canvas provider.
    private volatile INativeLibraryLoader libraryLoader;
    private volatile com.lynx.tasm.provider.CanvasProvider canvasProvider;

    public INativeLibraryLoader getLibraryLoader() {
        return libraryLoader;
    }

    public void setLibraryLoader(INativeLibraryLoader libraryLoader) {
        this.libraryLoader = libraryLoader;
    }

    public com.lynx.tasm.provider.CanvasProvider getCanvasProvider() {
        return canvasProvider;
    }

    public void setCanvasProvider(com.lynx.tasm.provider.CanvasProvider canvasProvider) {
        this.canvasProvider = canvasProvider;
    }
}
