// Stands in for the privacy-hook framework: the host sets no privacy rules here, so no call is intercepted.
package com.bytedance.helios.statichook.api;

public class HeliosApiHook {
    public Result preInvoke(int id, String className, String methodName, Object thisOrClass, Object[] parameters,
                            String returnType, ExtraInfo extraInfo) {
        return new Result(false, null);
    }
}
