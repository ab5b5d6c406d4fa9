// Stands in for the LuckyCat SDK core's listener of the host pedometer's step count.
package com.bytedance.ug.sdk.luckycat.api.callback;

public interface IStepChangeListener {
    void onStepChange(int currentStep);
}
