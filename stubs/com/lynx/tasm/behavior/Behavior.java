// Stand-in for the Lynx engine: a tag name with the UI or layout node that renders it.
package com.lynx.tasm.behavior;

import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.lynx.tasm.behavior.ui.LynxUI;

public class Behavior {
    private final String name;

    public Behavior(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public LynxUI<?> createUI(LynxContext context) {
        return null;
    }

    public ShadowNode createShadowNode() {
        return null;
    }
}
