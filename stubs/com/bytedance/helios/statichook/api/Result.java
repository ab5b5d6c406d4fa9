// Stands in for the privacy-hook framework's answer: whether the call is intercepted, and what it returns then.
package com.bytedance.helios.statichook.api;

public class Result {
    private final boolean intercept;
    private final Object returnValue;

    public Result(boolean intercept, Object returnValue) {
        this.intercept = intercept;
        this.returnValue = returnValue;
    }

    public boolean isIntercept() {
        return intercept;
    }

    public Object getReturnValue() {
        return returnValue;
    }
}
