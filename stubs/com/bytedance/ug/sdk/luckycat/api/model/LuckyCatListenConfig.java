// Stands in for the LuckyCat SDK core's listen (audio book) config the host gives.
package com.bytedance.ug.sdk.luckycat.api.model;

public class LuckyCatListenConfig {
    private final boolean listening;

    public LuckyCatListenConfig(boolean listening) {
        this.listening = listening;
    }

    public boolean isListening() {
        return listening;
    }
}
