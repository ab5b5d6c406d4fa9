// Stands in for the privacy-hook framework's call details (the hook intercepts nothing, so it keeps none).
package com.bytedance.helios.statichook.api;

public class ExtraInfo {
    public ExtraInfo(boolean isStatic, String signature) {
    }
}
