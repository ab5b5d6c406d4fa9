// Stand-in for the Bullet container framework: the Lynx layout thread strategy.
package com.bytedance.ies.bullet.lynx;

public class LynxAsyncLayoutParam {
    /** The renderer stand-in lays out on the main thread whatever the strategy. */
    public void setThreadStrategy(int threadStrategy) {
    }
}
